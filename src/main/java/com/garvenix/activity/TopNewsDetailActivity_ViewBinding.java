/*
 * Connects the activity's @BindView fields and @OnClick method to the inflated layout, then takes
 * them apart in unbind. The constructor looks up each view by id and casts it to its field type.
 * It routes clicks on the thumb, back, share and help views to target.onClick through debouncing
 * listeners, and keeps those four views in fields so unbind can detach their listeners.
 */
package com.garvenix.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenix.R;

/**
 * Extends the base binding so the base activity's own views are bound first by super(target,
 * source).
 */
public class TopNewsDetailActivity_ViewBinding<T extends TopNewsDetailActivity> extends BaseActivity_ViewBinding<T> {

	private View thumbView;
	private View backView;
	private View shareView;
	private View helpView;

	@UiThread
	public TopNewsDetailActivity_ViewBinding(final T target, View source) {
		super(target, source);

		// findRequired lookups throw when the id is missing from the layout, and the quoted text
		// names the field in that error.
		target.layoutTop = Utils.findRequiredViewAsType(source, R.id.layout_top, "field 'layoutTop'", FrameLayout.class);
		target.layoutTopHeader = Utils.findRequiredViewAsType(source, R.id.layout_top_header, "field 'layoutTopHeader'", FrameLayout.class);
		target.tvCommentCount = Utils.findRequiredViewAsType(source, R.id.tv_comment_count, "field 'tvCommentCount'", TextView.class);
		target.rvComment = Utils.findRequiredViewAsType(source, R.id.rv_comment, "field 'rvComment'", RecyclerView.class);
		target.edtReply = Utils.findRequiredViewAsType(source, R.id.edt_reply, "field 'edtReply'", EditText.class);
		// tv_thumb is both a bound field and a click source, so it is looked up once, cast for the
		// field, and kept in thumbView.
		View viewThumb = Utils.findRequiredView(source, R.id.tv_thumb, "field 'tvThumb' and method 'onClick'");
		target.tvThumb = Utils.castView(viewThumb, R.id.tv_thumb, "field 'tvThumb'", TextView.class);
		thumbView = viewThumb;
		// DebouncingOnClickListener drops a quick second tap, so double taps reach onClick once.
		viewThumb.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		target.layoutReplay = Utils.findRequiredViewAsType(source, R.id.layout_replay, "field 'layoutReplay'", RelativeLayout.class);
		target.layoutWantHeader = Utils.findRequiredViewAsType(source, R.id.layout_want_header, "field 'layoutWantHeader'", FrameLayout.class);
		target.tvWantCount = Utils.findRequiredViewAsType(source, R.id.tv_want_count, "field 'tvWantCount'", TextView.class);
		target.layoutContent = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'layoutContent'", LinearLayout.class);
		// The back, share and help views are only click sources with no field of their own, so
		// just their listeners are set.
		View viewBack = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
		backView = viewBack;
		viewBack.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		View viewShare = Utils.findRequiredView(source, R.id.iv_share, "method 'onClick'");
		shareView = viewShare;
		viewShare.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		View viewHelp = Utils.findRequiredView(source, R.id.iv_help, "method 'onClick'");
		helpView = viewHelp;
		viewHelp.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
	}

	@Override
	public void unbind() {
		T target = this.target;

		// After the base class unbinds, every field is set to null so the activity no longer holds
		// views.
		super.unbind();

		target.layoutTop = null;
		target.layoutTopHeader = null;
		target.tvCommentCount = null;
		target.rvComment = null;
		target.edtReply = null;
		target.tvThumb = null;
		target.layoutReplay = null;
		target.layoutWantHeader = null;
		target.tvWantCount = null;
		target.layoutContent = null;

		// Listeners are removed before the view references are dropped, so a late click cannot
		// reach an unbound activity.
		thumbView.setOnClickListener(null);
		thumbView = null;
		backView.setOnClickListener(null);
		backView = null;
		shareView.setOnClickListener(null);
		shareView = null;
		helpView.setOnClickListener(null);
		helpView = null;
	}
}
