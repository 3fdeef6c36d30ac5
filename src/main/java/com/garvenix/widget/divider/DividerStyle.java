/*
 * Holds the look of a list item divider: its color, size and start and end margins. Instances come
 * only from the nested builder, because the constructor is private. build copies the builder's
 * values into a new style, so any value never set stays 0.
 */
package com.garvenix.widget.divider;

import android.support.annotation.ColorInt;

/**
 * <pre>
 *     desc   : item divider 样式
 * </pre>
 */
public class DividerStyle {


    @ColorInt
    public int color;
    public int size;
    public int marginStart;
    public int marginEnd;

    private DividerStyle() {
    }

    public static class DividerStyleBuilder {
        private int color;
        private int size;
        private int marginStart;
        private int marginEnd;



        public DividerStyleBuilder setColor(int color) {
            this.color = color;
            return this;
        }

        public DividerStyleBuilder setSize(int size) {
            this.size = size;
            return this;
        }

        /**
         * Each call returns a new instance, so one builder can produce several independent styles.
         */
        public DividerStyle build() {
            DividerStyle style = new DividerStyle();
            style.size = size;
            style.color = color;
            style.marginStart = marginStart;
            style.marginEnd = marginEnd;

            return style;
        }
    }
}
