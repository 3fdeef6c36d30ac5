/*
 * Supplies DividerItemDecoration with divider styles whose sizes come from the dip values given at
 * construction, converted to pixels; every position gets the same horizontal size and the same
 * vertical size.
 */
package com.garvenix.util;

import android.content.Context;

import com.garvenix.widget.divider.DividerItemDecoration;
import com.garvenix.widget.divider.DividerStyle;

public  class DipDividerDecoration extends DividerItemDecoration.DividerProvider {

    private Context context;
    private int horizontalDip;
    private int verticalDip;

    public DipDividerDecoration(Context context, int horizontalDip, int verticalDip) {
        this.context = context;
        this.horizontalDip = horizontalDip;
        this.verticalDip = verticalDip;
    }

    @Override
    public DividerStyle getHorizontalDivider(int position) {
        // A size of exactly 1 stays a single pixel on every screen density instead of being
        // scaled; any other value, e.g. 2, goes through DensityUtil.dip2px.
        int heightDp = horizontalDip==1?1: DensityUtil.dip2px(context,horizontalDip);
        return new DividerStyle.DividerStyleBuilder().setSize(heightDp).build();
    }

    @Override
    public DividerStyle getVerticalDivider(int position) {
        int heightDp = verticalDip==1?1:DensityUtil.dip2px(context,verticalDip);
        return new DividerStyle.DividerStyleBuilder().setSize(heightDp).build();
    }
}
