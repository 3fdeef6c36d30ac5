/*
 * Makes a RelativeLayout square, with the side taken from the width. Its children are then laid
 * out inside that square: the second measure pass hands RelativeLayout EXACTLY specs equal to the
 * width, so rules such as aligning to the parent's bottom use the square height.
 */
package com.garvenix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareRelativeLayout extends RelativeLayout {//宽高相等的relativelayout
    public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareRelativeLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Set a square layout.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));

        // The children are measured against these specs. A 300 px wide slot gives a 300 x 300
        // layout whatever height the parent offered.
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(getMeasuredWidth(),
                        MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getMeasuredWidth(),
                        MeasureSpec.EXACTLY));
    }
}
