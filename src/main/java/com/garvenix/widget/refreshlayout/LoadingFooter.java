/*
 * Footer for load-more that inflates its layout into itself and measures itself once at
 * construction, so its height is known before layout. Of the OnFooterListener callbacks, onLoading
 * starts the embedded LoadingView, onLoadComplete and onLoadCancel stop it, and the rest do
 * nothing.
 */
package com.garvenix.widget.refreshlayout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.garvenix.R;

public class LoadingFooter extends RelativeLayout implements OnFooterListener{

    private View footerView;
    private LoadingView loadingView;

    public LoadingFooter(Context context) {
        super(context);
        // With attachToRoot set to true, inflate returns the root, so footerView is this layout
        // itself.
        footerView = LayoutInflater.from(context).inflate(R.layout.layout_loading_footer, this, true);
        loadingView = (LoadingView) footerView.findViewById(R.id.loadingView);

        measureView(footerView);
    }

    private void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        // The view has no layout params until a parent supplies them, so it falls back to
        // MATCH_PARENT by WRAP_CONTENT.
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            // A zero or negative height, WRAP_CONTENT or MATCH_PARENT, is measured UNSPECIFIED so
            // the child takes its natural height.
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    @Override
    public void onLoadBefore(int offset) {
    }

    @Override
    public void onLoadAfter(int offset) {
    }

    @Override
    public void onLoadReady(int offset) {
    }

    @Override
    public void onLoading(int offset) {
        loadingView.start();
    }

    @Override
    public void onLoadComplete(int offset, boolean isSuccessed) {
        loadingView.stop();
    }

    @Override
    public void onLoadCancel(int offset) {
        loadingView.stop();
    }
}
