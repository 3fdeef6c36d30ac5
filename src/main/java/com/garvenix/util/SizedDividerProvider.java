package com.garvenix.util;

import com.garvenix.widget.divider.DividerItemDecoration;
import com.garvenix.widget.divider.DividerStyle;

/**
 * This is a globally fixed size divider {@link DividerItemDecoration.DividerProvider}. The
 * same divider size will be applied to every dividable item.
 */
public class SizedDividerProvider extends DividerItemDecoration.DividerProvider {

	private int dividerSize;
	private int dividerColor;
	
	public SizedDividerProvider(int dividerSize, int dividerColor) {
		this.dividerSize = dividerSize;
		this.dividerColor = dividerColor;
	}
	
	@Override
	public DividerStyle getHorizontalDivider(int position) {
		return new DividerStyle.DividerStyleBuilder()
										.setSize(dividerSize)
										.setColor(dividerColor)
										.build();
	}

}
