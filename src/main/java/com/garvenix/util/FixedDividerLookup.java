package com.garvenix.util;

import android.content.Context;

import com.garvenix.widget.divider.DividerItemDecoration;
import com.garvenix.widget.divider.DividerStyle;

public class FixedDividerLookup implements DividerItemDecoration.DividerLookup {

    private DividerStyle divider;

    /**
     * Constructs a simple {@link DividerItemDecoration.DividerLookup} that uses a fixed {@link DividerStyle}
     * for a given <em>intrinsic size</em> in <em>density-independent pixels</em> (dp).
     *
     * @param context Context to reference to get current device density
     * @param intrinsicDividerSizeDp Desired size of dividers in dp
     */
    public FixedDividerLookup(Context context, float intrinsicDividerSizeDp) {
        divider = new DividerStyle.DividerStyleBuilder()
                .setSize(DensityUtil.dip2px(context, intrinsicDividerSizeDp))
                .build();
    }

    @Override
    public DividerStyle getHorizontalDivider(int position) {
        return divider;
    }

    @Override
    public DividerStyle getVerticalDivider(int position) {
        return divider;
    }

}
