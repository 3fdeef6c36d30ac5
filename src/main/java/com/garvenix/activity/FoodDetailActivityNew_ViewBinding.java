/*
 * Wires the food detail screen's views into FoodDetailActivityNew with ButterKnife. The
 * constructor looks up each view by ID in the source view and casts it into the matching target
 * field. Twelve of the views also get a debounced click listener that forwards to the target's
 * single onClick(View). Six of those clickable views also fill a target field; the other six are
 * held only here, so their listeners can be removed later. unbind reverses the work: it nulls the
 * 26 target fields, then clears and drops each listener.
 */
package com.garvenix.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenix.R;
import com.garvenix.widget.ExpandableTextView;
import com.garvenix.widget.expand.ExpandableLayout;

/**
 * T is bounded by FoodDetailActivityNew, so the binding can assign the target's package-visible
 * view fields and call its onClick(View) directly.
 */
public class FoodDetailActivityNew_ViewBinding<T extends FoodDetailActivityNew> extends BaseActivity_ViewBinding<T> {
    /**
     * Each of these fields keeps a clickable view only so unbind can detach its listener. The
     * target's typed fields are separate references to the same views.
     */
    private View ivLogoView;
    private View tvShopNameView;
    private View tvTelView;
    private View tvCollectionView;
    private View tvViewCommentView;
    private View ivNavView;
    private View btnMoreView;
    private View btnTogetherView;
    private View tvUploadView;
    private View tvCommentView;
    private View tvShareView;
    private View layoutExpandHeaderView;

    @UiThread
    public FoodDetailActivityNew_ViewBinding(final T target, View source) {
        // The base binding runs first, so its views are bound before any of the ones below.
        super(target, source);
        View view;

        // findRequiredView throws if the ID is not under source. The description string is the
        // text that appears in that error, naming both the field and the click method the view
        // serves.
        view = Utils.findRequiredView(source, R.id.iv_logo, "field 'ivLogo' and method 'onClick'");
        // castView throws when the found view is not an ImageView, so a layout that changes this
        // view's type fails here at bind time rather than later in the activity.
        target.ivLogo = Utils.castView(view, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
        ivLogoView = view;
        // The debouncing listener passes one click on and ignores further taps that arrive before
        // the main thread moves on, so a double tap does not run onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every listener in this binding calls the same onClick(View). The target tells
                // the source apart by the view passed in, so its ID checks must match the IDs
                // bound here.
                target.onClick(v);
            }
        });

        // Views that have no click handler use findRequiredViewAsType, which finds and casts in
        // one call. Nothing is kept here for them because there is no listener to detach.
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_shop_name, "field 'tvShopName' and method 'onClick'");
        target.tvShopName = Utils.castView(view, R.id.tv_shop_name, "field 'tvShopName'", TextView.class);
        tvShopNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.tvShopNameEn = Utils.findRequiredViewAsType(source, R.id.tv_shop_name_en, "field 'tvShopNameEn'", TextView.class);
        target.tvShopType = Utils.findRequiredViewAsType(source, R.id.tv_shop_type, "field 'tvShopType'", TextView.class);
        target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", RatingBar.class);
        target.tvStar = Utils.findRequiredViewAsType(source, R.id.tv_star, "field 'tvStar'", TextView.class);
        target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);

        view = Utils.findRequiredView(source, R.id.tv_tel, "field 'tvTel' and method 'onClick'");
        target.tvTel = Utils.castView(view, R.id.tv_tel, "field 'tvTel'", TextView.class);
        tvTelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.tvShopStatus = Utils.findRequiredViewAsType(source, R.id.tv_shop_status, "field 'tvShopStatus'", TextView.class);
        target.tvBus = Utils.findRequiredViewAsType(source, R.id.tv_bus, "field 'tvBus'", TextView.class);
        target.tvCommentBottom = Utils.findRequiredViewAsType(source, R.id.tv_comment_bottom, "field 'tvCommentBottom'", TextView.class);
        target.rvComment = Utils.findRequiredViewAsType(source, R.id.rv_comment, "field 'rvComment'", RecyclerView.class);
        target.rvRecommend = Utils.findRequiredViewAsType(source, R.id.rv_recommend, "field 'rvRecommend'", RecyclerView.class);

        view = Utils.findRequiredView(source, R.id.tv_collection, "field 'tvCollection' and method 'onClick'");
        target.tvCollection = Utils.castView(view, R.id.tv_collection, "field 'tvCollection'", TextView.class);
        tvCollectionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.expandTextView = Utils.findRequiredViewAsType(source, R.id.expandTextView, "field 'expandTextView'", ExpandableTextView.class);
        target.tvPromotion = Utils.findRequiredViewAsType(source, R.id.tv_promotion, "field 'tvPromotion'", TextView.class);
        target.tvCustomMade = Utils.findRequiredViewAsType(source, R.id.tv_custom_made, "field 'tvCustomMade'", TextView.class);
        target.tvUp = Utils.findRequiredViewAsType(source, R.id.tv_up, "field 'tvUp'", TextView.class);

        view = Utils.findRequiredView(source, R.id.tv_view_comment, "field 'tvViewComment' and method 'onClick'");
        target.tvViewComment = Utils.castView(view, R.id.tv_view_comment, "field 'tvViewComment'", TextView.class);
        tvViewCommentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_nav, "field 'ivNav' and method 'onClick'");
        target.ivNav = Utils.castView(view, R.id.iv_nav, "field 'ivNav'", ImageView.class);
        ivNavView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.tvImageCount = Utils.findRequiredViewAsType(source, R.id.tv_image_count, "field 'tvImageCount'", TextView.class);
        target.expandLayout = Utils.findRequiredViewAsType(source, R.id.expandLayout, "field 'expandLayout'", ExpandableLayout.class);
        target.layoutOpen = Utils.findRequiredViewAsType(source, R.id.layout_open, "field 'layoutOpen'", android.widget.LinearLayout.class);
        target.tvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tvTag'", TextView.class);
        target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'layoutRoot'", RelativeLayout.class);

        // OnClick bindings
        btnMoreView = Utils.findRequiredView(source, R.id.btn_more, "method 'onClick'");
        // These six views handle clicks but have no target field, so the binding's own reference
        // is the only one kept, and unbind needs it.
        btnMoreView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        btnTogetherView = Utils.findRequiredView(source, R.id.btn_together, "method 'onClick'");
        btnTogetherView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        tvUploadView = Utils.findRequiredView(source, R.id.tv_upload, "method 'onClick'");
        tvUploadView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        tvCommentView = Utils.findRequiredView(source, R.id.tv_comment, "method 'onClick'");
        tvCommentView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        tvShareView = Utils.findRequiredView(source, R.id.tv_share, "method 'onClick'");
        tvShareView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        layoutExpandHeaderView = Utils.findRequiredView(source, R.id.layout_expand_header, "method 'onClick'");
        layoutExpandHeaderView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // The target is copied to a local before super.unbind, so the rest of this method does not
        // depend on what the base binding clears.
        T target = this.target;
        super.unbind();

        // Nulling the fields lets the old view tree be released even while the activity object
        // lives on. Any later access to these fields sees null.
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

        // Each anonymous listener holds the target, so it is removed from its view before the
        // reference is dropped. Otherwise the view would keep the activity reachable.
        ivLogoView.setOnClickListener(null);
        ivLogoView = null;
        tvShopNameView.setOnClickListener(null);
        tvShopNameView = null;
        tvTelView.setOnClickListener(null);
        tvTelView = null;
        tvCollectionView.setOnClickListener(null);
        tvCollectionView = null;
        tvViewCommentView.setOnClickListener(null);
        tvViewCommentView = null;
        ivNavView.setOnClickListener(null);
        ivNavView = null;
        btnMoreView.setOnClickListener(null);
        btnMoreView = null;
        btnTogetherView.setOnClickListener(null);
        btnTogetherView = null;
        tvUploadView.setOnClickListener(null);
        tvUploadView = null;
        tvCommentView.setOnClickListener(null);
        tvCommentView = null;
        tvShareView.setOnClickListener(null);
        tvShareView = null;
        layoutExpandHeaderView.setOnClickListener(null);
        layoutExpandHeaderView = null;
    }
}
