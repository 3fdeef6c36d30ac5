/*
 * Wires GroupDetailActivity's views for the layout it was built with. The constructor looks up 22
 * required views by id and assigns them to the activity's fields. It also gives seven views
 * debouncing click listeners that all forward to the single target.onClick, so that method has to
 * tell the clicks apart by the view it receives. Four of the clickable views are also stored as
 * fields; back, share and help only get a click binding. unbind nulls the 22 fields, then removes
 * and drops each of the seven listeners. After unbind the views no longer reach the activity
 * through them.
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
import com.garvenix.widget.SquareImageView;

public class GroupDetailActivity_ViewBinding<T extends GroupDetailActivity> extends BaseActivity_ViewBinding<T> {
    /**
     * Kept here rather than on the target so unbind can remove listeners, including from back,
     * share and help, which have no target field.
     */
    private View thumbView;
    private View photoView;
    private View photoFirstView;
    private View photoSecondView;
    private View backView;
    private View shareView;
    private View helpView;

    @UiThread
    public GroupDetailActivity_ViewBinding(final T target, View source) {
        super(target, source);

        // Each lookup fails with an error naming the quoted field if the id is missing from the
        // layout or has another type, so layout changes surface at bind time.
        target.ivHeadTop = Utils.findRequiredViewAsType(source, R.id.iv_head_top, "field 'ivHeadTop'", ImageView.class);
        target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
        target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
        target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
        target.rvPhoto = Utils.findRequiredViewAsType(source, R.id.rv_photo, "field 'rvPhoto'", RecyclerView.class);
        target.layoutWantHeader = Utils.findRequiredViewAsType(source, R.id.layout_want_header, "field 'layoutWantHeader'", FrameLayout.class);
        target.tvWantCount = Utils.findRequiredViewAsType(source, R.id.tv_want_count, "field 'tvWantCount'", TextView.class);
        target.rvComment = Utils.findRequiredViewAsType(source, R.id.rv_comment, "field 'rvComment'", RecyclerView.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollViewEx.class);
        target.edtReply = Utils.findRequiredViewAsType(source, R.id.edt_reply, "field 'edtReply'", EditText.class);
        View view;
        // One lookup serves both the field and the listener: the view is found once, cast for the
        // field, then stored and given its listener.
        view = Utils.findRequiredView(source, R.id.tv_thumb, "field 'tvThumb' and method 'onClick'");
        target.tvThumb = Utils.castView(view, R.id.tv_thumb, "field 'tvThumb'", TextView.class);
        thumbView = view;
        // DebouncingOnClickListener filters out rapid repeated clicks before doClick runs, so a
        // double tap does not call onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.layoutReplay = Utils.findRequiredViewAsType(source, R.id.layout_replay, "field 'layoutReplay'", RelativeLayout.class);
        target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'layoutRoot'", RelativeLayout.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.tvDetailTitle = Utils.findRequiredViewAsType(source, R.id.tv_detail_title, "field 'tvDetailTitle'", TextView.class);
        target.tvCommentCount = Utils.findRequiredViewAsType(source, R.id.tv_comment_count, "field 'tvCommentCount'", TextView.class);
        target.tvView = Utils.findRequiredViewAsType(source, R.id.tv_view, "field 'tvView'", TextView.class);
        target.layoutGroupHeader = Utils.findRequiredViewAsType(source, R.id.layout_group_header, "field 'layoutGroupHeader'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_photo, "field 'ivPhoto' and method 'onClick'");
        target.ivPhoto = Utils.castView(view, R.id.iv_photo, "field 'ivPhoto'", ImageView.class);
        photoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_photo_first, "field 'ivPhotoFirst' and method 'onClick'");
        target.ivPhotoFirst = Utils.castView(view, R.id.iv_photo_first, "field 'ivPhotoFirst'", SquareImageView.class);
        photoFirstView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_photo_second, "field 'ivPhotoSecond' and method 'onClick'");
        target.ivPhotoSecond = Utils.castView(view, R.id.iv_photo_second, "field 'ivPhotoSecond'", SquareImageView.class);
        photoSecondView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.layoutPhotoContainer = Utils.findRequiredViewAsType(source, R.id.layout_photo_container, "field 'layoutPhotoContainer'", LinearLayout.class);
        // These three use the method-only description since no field receives the view; the stored
        // reference is the only handle unbind has on them.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_share, "method 'onClick'");
        shareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_help, "method 'onClick'");
        helpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // The target is held in a local because its fields are still cleared after the base
        // class's unbind.
        super.unbind();

        // Fields are nulled so the activity stops referencing the views; a second unbind call
        // would fail on the null listener views below.
        target.ivHeadTop = null;
        target.tvNickname = null;
        target.tvLocation = null;
        target.tvDesc = null;
        target.rvPhoto = null;
        target.layoutWantHeader = null;
        target.tvWantCount = null;
        target.rvComment = null;
        target.scrollView = null;
        target.edtReply = null;
        target.tvThumb = null;
        target.layoutReplay = null;
        target.layoutRoot = null;
        target.tvTime = null;
        target.tvDetailTitle = null;
        target.tvCommentCount = null;
        target.tvView = null;
        target.layoutGroupHeader = null;
        target.ivPhoto = null;
        target.ivPhotoFirst = null;
        target.ivPhotoSecond = null;
        target.layoutPhotoContainer = null;

        // Each listener is removed before its reference is dropped, because the anonymous
        // listeners capture target. A view left with its listener would keep the activity
        // reachable.
        thumbView.setOnClickListener(null);
        thumbView = null;
        photoView.setOnClickListener(null);
        photoView = null;
        photoFirstView.setOnClickListener(null);
        photoFirstView = null;
        photoSecondView.setOnClickListener(null);
        photoSecondView = null;
        backView.setOnClickListener(null);
        backView = null;
        shareView.setOnClickListener(null);
        shareView = null;
        helpView.setOnClickListener(null);
        helpView = null;
    }
}
