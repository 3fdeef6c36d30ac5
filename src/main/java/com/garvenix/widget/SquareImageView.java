/*
 * Makes an image view square, with the side taken from the width. It records the default size the
 * parent's specs allow, then measures again with both dimensions set EXACTLY to that width, so the
 * height spec is ignored.
 */
package com.garvenix.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class SquareImageView extends AppCompatImageView {//宽高相等的imageview
    public SquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Set a square layout.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));

        // getMeasuredWidth returns the value just set above. For example, a 320 px wide slot
        // yields 320 x 320; an UNSPECIFIED width gives 0 x 0.
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(getMeasuredWidth(),
                        MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getMeasuredWidth(),
                        MeasureSpec.EXACTLY));
    }
}
