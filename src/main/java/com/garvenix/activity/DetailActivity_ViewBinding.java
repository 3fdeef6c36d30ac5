/*
 * Connects one detail screen's layout to its activity by finding each view by id in the source
 * view, storing it in the activity's fields and attaching click handlers. Every click handler
 * calls the activity's single onClick(View), which must tell the views apart by id. The clickable
 * views are also kept in this binding's own fields, so that unbind can detach their listeners and
 * then clear every reference.
 */
package com.garvenix.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenix.R;
import com.garvenix.widget.ScrollViewEx;

public class DetailActivity_ViewBinding<T extends DetailActivity> extends BaseActivity_ViewBinding<T> {
  /**
   * Each of these ten fields holds a view that has a click listener, so unbind can remove that
   * listener. Five of them (back, share, help, msg, tel) exist only here and have no matching
   * field on the activity.
   */
  private View viewIvHeadTop;

  private View viewIvHeadBottom;

  private View viewTvPublishCount;

  private View viewIvBack;

  private View viewTvWant;

  private View viewTvChat;

  private View viewIvShare;

  private View viewIvHelp;

  private View viewTvMsg;

  private View viewTvTel;

  /**
   * Must run on the main thread after the activity's content view exists. The parent binding is
   * set up first, then this screen's views. A missing id makes the constructor fail, so the layout
   * must contain every id listed here.
   */
  @UiThread
  public DetailActivity_ViewBinding(final T target, View source) {
    super(target, source);

    // findRequiredViewAsType throws IllegalStateException when the id is absent from source, and
    // it also fails when the view is not a TextView. The quoted text is the name used in that
    // error message.
    target.tvDetailTitle = Utils.findRequiredViewAsType(source, R.id.tv_detail_title, "field 'tvDetailTitle'", TextView.class);
    View view;
    // The view is found once and then cast, so the same instance serves both as the activity field
    // and as the view that gets the click listener.
    view = Utils.findRequiredView(source, R.id.iv_head_top, "field 'ivHeadTop' and method 'onClick'");
    target.ivHeadTop = Utils.castView(view, R.id.iv_head_top, "field 'ivHeadTop'", ImageView.class);
    viewIvHeadTop = view;
    // DebouncingOnClickListener drops a second click that arrives before the first one's re-enable
    // step has run on the main thread, so a fast double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.rvPhoto = Utils.findRequiredViewAsType(source, R.id.rv_photo, "field 'rvPhoto'", RecyclerView.class);
    target.layoutWantHeader = Utils.findRequiredViewAsType(source, R.id.layout_want_header, "field 'layoutWantHeader'", FrameLayout.class);
    target.tvWantCount = Utils.findRequiredViewAsType(source, R.id.tv_want_count, "field 'tvWantCount'", TextView.class);
    target.tvView = Utils.findRequiredViewAsType(source, R.id.tv_view, "field 'tvView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_head_bottom, "field 'ivHeadBottom' and method 'onClick'");
    target.ivHeadBottom = Utils.castView(view, R.id.iv_head_bottom, "field 'ivHeadBottom'", ImageView.class);
    viewIvHeadBottom = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_publish_count, "field 'tvPublishCount' and method 'onClick'");
    target.tvPublishCount = Utils.castView(view, R.id.tv_publish_count, "field 'tvPublishCount'", TextView.class);
    viewTvPublishCount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvCommentCount = Utils.findRequiredViewAsType(source, R.id.tv_comment_count, "field 'tvCommentCount'", TextView.class);
    target.rvComment = Utils.findRequiredViewAsType(source, R.id.rv_comment, "field 'rvComment'", RecyclerView.class);
    target.edtReply = Utils.findRequiredViewAsType(source, R.id.edt_reply, "field 'edtReply'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_want, "field 'tvWant' and method 'onClick'");
    target.tvWant = Utils.castView(view, R.id.tv_want, "field 'tvWant'", TextView.class);
    viewTvWant = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.layoutFooter = Utils.findRequiredViewAsType(source, R.id.layout_footer, "field 'layoutFooter'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_chat, "field 'tvChat' and method 'onClick'");
    target.tvChat = Utils.castView(view, R.id.tv_chat, "field 'tvChat'", TextView.class);
    viewTvChat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.scrollabscleLayout = Utils.findRequiredViewAsType(source, R.id.scrollabscleLayout, "field 'scrollabscleLayout'", ScrollViewEx.class);
    target.layoutMenu = Utils.findRequiredViewAsType(source, R.id.layout_menu, "field 'layoutMenu'", FrameLayout.class);
    target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'layoutRoot'", RelativeLayout.class);
    // Only a click handler is bound here. The activity gets no field for this view, which is why
    // only viewIvBack keeps it.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share, "method 'onClick'");
    viewIvShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_help, "method 'onClick'");
    viewIvHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_msg, "method 'onClick'");
    viewTvMsg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tel, "method 'onClick'");
    viewTvTel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Releases everything the constructor attached so the activity no longer holds views from its
   * layout.
   */
  @Override
  public void unbind() {
    // The target is read into a local before super.unbind() runs, so the clearing below uses the
    // reference held when this method was entered.
    T target = this.target;
    super.unbind();

    // Clearing the fields on the activity means that any later access to them after unbind gets
    // null.
    target.tvDetailTitle = null;
    target.ivHeadTop = null;
    target.tvNickname = null;
    target.tvLocation = null;
    target.tvPrice = null;
    target.tvDesc = null;
    target.rvPhoto = null;
    target.layoutWantHeader = null;
    target.tvWantCount = null;
    target.tvView = null;
    target.ivHeadBottom = null;
    target.tvPublishCount = null;
    target.tvCommentCount = null;
    target.rvComment = null;
    target.edtReply = null;
    target.tvWant = null;
    target.layoutFooter = null;
    target.tvChat = null;
    target.scrollabscleLayout = null;
    target.layoutMenu = null;
    target.layoutRoot = null;

    // Each listener is removed before its reference is dropped, so the views no longer point back
    // to the activity. The fields are nulled here, so unbind must run at most once per binding.
    viewIvHeadTop.setOnClickListener(null);
    viewIvHeadTop = null;
    viewIvHeadBottom.setOnClickListener(null);
    viewIvHeadBottom = null;
    viewTvPublishCount.setOnClickListener(null);
    viewTvPublishCount = null;
    viewTvWant.setOnClickListener(null);
    viewTvWant = null;
    viewTvChat.setOnClickListener(null);
    viewTvChat = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewIvShare.setOnClickListener(null);
    viewIvShare = null;
    viewIvHelp.setOnClickListener(null);
    viewIvHelp = null;
    viewTvMsg.setOnClickListener(null);
    viewTvMsg = null;
    viewTvTel.setOnClickListener(null);
    viewTvTel = null;
  }
}
