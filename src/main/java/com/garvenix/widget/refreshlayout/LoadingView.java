package com.garvenix.widget.refreshlayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The header's and footer's loading animation: the bezier balls, faded and scaled in with the pull
 * fraction (0 hidden, 1 or more fully shown).
 */
public class LoadingView extends BezierLoadingView {

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDistanceAndAlpha(float fraction) {
        float f = Float.isNaN(fraction) ? 0f : Math.max(0f, Math.min(1f, fraction));
        setAlpha(f);
        setScaleX(0.5f + 0.5f * f);
        setScaleY(0.5f + 0.5f * f);
    }
}
