/*
 * Binds the travel detail screen's layout to fields of the target activity with ButterKnife and
 * sends twelve clickable views to the target's single onClick method. The constructor looks up
 * each view in source by id and casts it to the field's type. For each clickable view it also
 * stores the view in a private field and attaches a debouncing listener. unbind() later clears the
 * same target fields and detaches every stored listener, so it relies on the constructor having
 * set all twelve view fields.
 */
package com.garvenix.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenix.R;
import com.garvenix.widget.ExpandableTextView;
import com.garvenix.widget.expand.ExpandableLayout;

/**
 * Generic in T so one binding serves TravelDetailActivity and any subclass; super(target, source)
 * binds the base class's part before the views below.
 */
public class TravelDetailActivity_ViewBinding<T extends TravelDetailActivity> extends BaseActivity_ViewBinding<T> {
  /**
   * Each view field below holds a view that carries a click listener, kept only so unbind() can
   * detach it; views bound just to a field have no entry here.
   */
  private View logoView;
  private View shopNameView;
  private View telView;
  private View collectionView;
  private View viewCommentView;
  private View navView;
  private View moreView;
  private View togetherView;
  private View uploadView;
  private View commentView;
  private View shareView;
  private View expandHeaderView;

  /**
   * Must run on the main thread, because it reads views from the hierarchy and sets their
   * listeners.
   */
  @UiThread
  public TravelDetailActivity_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    // findRequiredView fails with an error quoting this description if iv_logo is absent from
    // source, so every id bound here must exist in the inflated layout.
    view = Utils.findRequiredView(source, R.id.iv_logo, "field 'ivLogo' and method 'onClick'");
    // castView checks that the found view really is an ImageView before assigning it, so a layout
    // that uses another widget for this id fails here rather than at first use.
    target.ivLogo = Utils.castView(view, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    logoView = view;
    // The debouncing listener drops any click, on this or another debouncing view, that arrives
    // before the main thread runs the re-enable step posted by the previous click, so a double tap
    // reaches target.onClick once; the target tells the views apart by p0's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Display-only views use findRequiredViewAsType, which does the lookup and the type check in
    // one call and keeps no reference in this binding.
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_shop_name, "field 'tvShopName' and method 'onClick'");
    target.tvShopName = Utils.castView(view, R.id.tv_shop_name, "field 'tvShopName'", TextView.class);
    shopNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvShopNameEn = Utils.findRequiredViewAsType(source, R.id.tv_shop_name_en, "field 'tvShopNameEn'", TextView.class);
    target.tvShopType = Utils.findRequiredViewAsType(source, R.id.tv_shop_type, "field 'tvShopType'", TextView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", RatingBar.class);
    target.tvStar = Utils.findRequiredViewAsType(source, R.id.tv_star, "field 'tvStar'", TextView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_tel, "field 'tvTel' and method 'onClick'");
    target.tvTel = Utils.castView(view, R.id.tv_tel, "field 'tvTel'", TextView.class);
    telView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvShopStatus = Utils.findRequiredViewAsType(source, R.id.tv_shop_status, "field 'tvShopStatus'", TextView.class);
    target.tvBus = Utils.findRequiredViewAsType(source, R.id.tv_bus, "field 'tvBus'", TextView.class);
    target.tvCommentBottom = Utils.findRequiredViewAsType(source, R.id.tv_comment_bottom, "field 'tvCommentBottom'", TextView.class);
    target.rvComment = Utils.findRequiredViewAsType(source, R.id.rv_comment, "field 'rvComment'", RecyclerView.class);
    target.rvRecommend = Utils.findRequiredViewAsType(source, R.id.rv_recommend, "field 'rvRecommend'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_collection, "field 'tvCollection' and method 'onClick'");
    target.tvCollection = Utils.castView(view, R.id.tv_collection, "field 'tvCollection'", TextView.class);
    collectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The app's own widget types are checked the same way, so changing this view to a plain
    // TextView in the layout would fail here.
    target.expandTextView = Utils.findRequiredViewAsType(source, R.id.expandTextView, "field 'expandTextView'", ExpandableTextView.class);
    target.tvPromotion = Utils.findRequiredViewAsType(source, R.id.tv_promotion, "field 'tvPromotion'", TextView.class);
    target.tvCustomMade = Utils.findRequiredViewAsType(source, R.id.tv_custom_made, "field 'tvCustomMade'", TextView.class);
    target.tvUp = Utils.findRequiredViewAsType(source, R.id.tv_up, "field 'tvUp'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_view_comment, "field 'tvViewComment' and method 'onClick'");
    target.tvViewComment = Utils.castView(view, R.id.tv_view_comment, "field 'tvViewComment'", TextView.class);
    viewCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Like the logo, shop name, tel, collection and view-comment views, the nav icon is both a
    // field and a click source, so it needs both the cast and a stored view.
    view = Utils.findRequiredView(source, R.id.iv_nav, "field 'ivNav' and method 'onClick'");
    target.ivNav = Utils.castView(view, R.id.iv_nav, "field 'ivNav'", ImageView.class);
    navView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvImageCount = Utils.findRequiredViewAsType(source, R.id.tv_image_count, "field 'tvImageCount'", TextView.class);
    target.expandLayout = Utils.findRequiredViewAsType(source, R.id.expandLayout, "field 'expandLayout'", ExpandableLayout.class);
    target.layoutOpen = Utils.findRequiredViewAsType(source, R.id.layout_open, "field 'layoutOpen'", LinearLayout.class);
    target.tvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tvTag'", TextView.class);
    target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'layoutRoot'", RelativeLayout.class);
    target.expandableText = Utils.findRequiredViewAsType(source, R.id.expandable_text, "field 'expandableText'", TextView.class);
    target.expandCollapse = Utils.findRequiredViewAsType(source, R.id.expand_collapse, "field 'expandCollapse'", TextView.class);
    target.expandTextViewDesc = Utils.findRequiredViewAsType(source, R.id.expandTextViewDesc, "field 'expandTextViewDesc'", ExpandableTextView.class);
    target.layoutPrice = Utils.findRequiredViewAsType(source, R.id.layout_price, "field 'layoutPrice'", LinearLayout.class);
    // Views with only a method binding, such as btn_more, are assigned to no target field;
    // moreView is the only handle kept on it, for unbind().
    view = Utils.findRequiredView(source, R.id.btn_more, "method 'onClick'");
    moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_together, "method 'onClick'");
    togetherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_upload, "method 'onClick'");
    uploadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_comment, "method 'onClick'");
    commentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share, "method 'onClick'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Last of the twelve clickable views; all of them call the same target.onClick, so the target
    // must tell them apart by view id.
    view = Utils.findRequiredView(source, R.id.layout_expand_header, "method 'onClick'");
    expandHeaderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Must run at most once: the view fields are set to null below, so a second call would fail on
   * the first setOnClickListener.
   */
  @Override
  public void unbind() {
    // Read into a local before super.unbind(), so the clearing below does not depend on what the
    // base unbind does with the shared target field.
    TravelDetailActivity target = (TravelDetailActivity) this.target;

    super.unbind();

    // Nulling the target's fields drops the activity's references to the layout's views; activity
    // code that touches them after unbinding gets null.
    target.ivLogo = null;
    target.tvPrice = null;
    target.tvShopName = null;
    target.tvShopNameEn = null;
    target.tvShopType = null;
    target.ratingBar = null;
    target.tvStar = null;
    target.tvLocation = null;
    target.tvTel = null;
    target.tvShopStatus = null;
    target.tvBus = null;
    target.tvCommentBottom = null;
    target.rvComment = null;
    target.rvRecommend = null;
    target.tvCollection = null;
    target.expandTextView = null;
    target.tvPromotion = null;
    target.tvCustomMade = null;
    target.tvUp = null;
    target.tvViewComment = null;
    target.ivNav = null;
    target.tvImageCount = null;
    target.expandLayout = null;
    target.layoutOpen = null;
    target.tvTag = null;
    target.layoutRoot = null;
    target.expandableText = null;
    target.expandCollapse = null;
    target.expandTextViewDesc = null;
    target.layoutPrice = null;

    // Detaching each listener removes the view's reference back to target through the anonymous
    // listener, and then the field itself is cleared.
    logoView.setOnClickListener(null);
    logoView = null;
    shopNameView.setOnClickListener(null);
    shopNameView = null;
    telView.setOnClickListener(null);
    telView = null;
    collectionView.setOnClickListener(null);
    collectionView = null;
    viewCommentView.setOnClickListener(null);
    viewCommentView = null;
    navView.setOnClickListener(null);
    navView = null;
    moreView.setOnClickListener(null);
    moreView = null;
    togetherView.setOnClickListener(null);
    togetherView = null;
    uploadView.setOnClickListener(null);
    uploadView = null;
    commentView.setOnClickListener(null);
    commentView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    expandHeaderView.setOnClickListener(null);
    expandHeaderView = null;
  }
}
