/*
 * Pull-to-refresh header that inflates a layout holding a LoadingView and a title TextView, and
 * measures itself at construction in the same way as the footer. The OnHeaderListener callbacks
 * pass the pull progress, |offset| / refreshHeight, to the loading view while pulling, on
 * completion and on cancel. They start its animation on onRefreshing and stop it on completion or
 * cancel, and set the title text while pulling and when ready.
 */
package com.garvenix.widget.refreshlayout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvenix.R;

public class LoadingHeader extends RelativeLayout implements OnHeaderListener{

    private View headerView;
    private LoadingView loadingView;
    private TextView tvTitle;

    public LoadingHeader(Context context) {
        super(context);
        headerView = LayoutInflater.from(context).inflate(R.layout.layout_loading_header, this, true);
        loadingView = (LoadingView) headerView.findViewById(R.id.loadingView);
        tvTitle = (TextView) headerView.findViewById(R.id.tv_refresh_title);

        measureView(headerView);
    }

    /**
     * Only positive layout heights are measured EXACTLY; the rest are measured UNSPECIFIED.
     */
    private void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    @Override
    public void onRefreshBefore(int offset, int mRefreshHeight, int extendDistance) {
        // For example, offset -60 with a refresh height of 120 gives 0.5. The division is in
        // float, so a refresh height of zero yields Infinity or NaN and throws nothing.
        loadingView.setDistanceAndAlpha(Math.abs(offset) / (1.0f * mRefreshHeight));
        tvTitle.setText(R.string.refresh_title);
    }

    @Override
    public void onRefreshAfter(int offset, int mRefreshHeight, int extendDistance) {

    }

    @Override
    public void onRefreshReady(int offset, int mRefreshHeight, int extendDistance) {
        tvTitle.setText(R.string.refresh_title);
    }

    @Override
    public void onRefreshing(int offset, int mRefreshHeight, int extendDistance) {
        loadingView.start();
    }

    @Override
    public void onRefreshComplete(int offset, int mRefreshHeight, int extendDistance, boolean isSuccessed) {
        // Stops first and then pushes the final ratio; onRefreshCancel does these two steps in the
        // opposite order.
        loadingView.stop();
        loadingView.setDistanceAndAlpha(Math.abs(offset) / (1.0f * mRefreshHeight));
    }

    @Override
    public void onRefreshCancel(int offset, int mRefreshHeight, int extendDistance) {
        loadingView.setDistanceAndAlpha(Math.abs(offset) / (1.0f * mRefreshHeight));
        loadingView.stop();
    }
}
