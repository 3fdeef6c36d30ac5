/*
 * Adds space after each RecyclerView item and paints it with the style that the DividerLookup
 * returns for that adapter position. getItemOffsets reserves the space and onDraw fills it. Both
 * ask the same lookup and run the same layout-manager checks, so a lookup should return the same
 * style for a position on every call. A one-column list gets only a bottom gap (vertical list) or
 * a right gap (horizontal list). Grids get both gaps, and the vertical width is shared out across
 * the columns. Nothing is offset or drawn until setDividerLookup is called.
 */
package com.garvenix.widget.divider;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * Item divider: the lookup gives, per adapter position, the divider below an item (horizontal) and
 * the one on its right (vertical, grids only). A null style or a size of 0 draws nothing.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Both methods are called for every laid-out item in every offset pass and every draw pass, so
     * implementations should be cheap.
     */
    public interface DividerLookup {
        DividerStyle getHorizontalDivider(int position);

        DividerStyle getVerticalDivider(int position);
    }

    /**
     * Lookup whose vertical divider is the horizontal one unless a subclass says otherwise.
     */
    public static abstract class DividerProvider implements DividerLookup {
        @Override
        public DividerStyle getVerticalDivider(int position) {
            return getHorizontalDivider(position);
        }
    }

    private DividerLookup dividerLookup;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public void setDividerLookup(DividerLookup dividerLookup) {
        this.dividerLookup = dividerLookup;
    }

    /**
     * Grid and staggered-grid managers report their span count. Any other manager, or none at all,
     * counts as one column.
     */
    private int spanCount(RecyclerView parent) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (lm instanceof GridLayoutManager) return ((GridLayoutManager) lm).getSpanCount();
        if (lm instanceof StaggeredGridLayoutManager) return ((StaggeredGridLayoutManager) lm).getSpanCount();
        return 1;
    }

    private boolean isVerticalList(RecyclerView parent) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        // Any manager that is not a LinearLayoutManager counts as vertical. GridLayoutManager
        // extends LinearLayoutManager, so its orientation is read here.
        return !(lm instanceof LinearLayoutManager) || ((LinearLayoutManager) lm).getOrientation() == LinearLayoutManager.VERTICAL;
    }

    /**
     * A null style maps to 0, so callers need no null check before comparing sizes.
     */
    private static int size(DividerStyle style) {
        return style == null ? 0 : style.size;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Views with no adapter position, such as ones being removed, get no offset.
        if (dividerLookup == null || position == RecyclerView.NO_POSITION) return;
        int spans = spanCount(parent);
        if (spans == 1) {
            if (isVerticalList(parent)) {
                outRect.set(0, 0, 0, size(dividerLookup.getHorizontalDivider(position)));
            } else {
                outRect.set(0, 0, size(dividerLookup.getVerticalDivider(position)), 0);
            }
            return;
        }
        // 网格：每列分担竖线宽度，使各列等宽
        int column = position % spans;
        // For a GridLayoutManager, the span index from its SpanSizeLookup replaces position %
        // spans, so items that span several columns shift later items into their real column.
        // Staggered grids keep position % spans.
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager.SpanSizeLookup lookup = ((GridLayoutManager) parent.getLayoutManager()).getSpanSizeLookup();
            column = lookup.getSpanIndex(position, spans);
        }
        int v = size(dividerLookup.getVerticalDivider(position));
        // Example with v = 9 and 3 columns: column 0 gets left 0 and right 6, column 1 gets left 3
        // and right 3, column 2 gets left 6 and right 0. Each item gives up 6 px, and each gap
        // between neighbours adds up to 9.
        outRect.set(column * v / spans, 0, v - (column + 1) * v / spans, size(dividerLookup.getHorizontalDivider(position)));
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (dividerLookup == null) return;
        // In grids both dividers are drawn. A one-column list draws only the divider that matches
        // its orientation.
        boolean grid = spanCount(parent) > 1;
        boolean vertical = isVerticalList(parent);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) continue;
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (vertical || grid) {
                DividerStyle h = dividerLookup.getHorizontalDivider(position);
                // A style is skipped if its size is 0 or its color is 0 (fully transparent).
                // getItemOffsets still reserves the space.
                if (size(h) > 0 && h.color != 0) {
                    // The bar starts at the outer edge of the item's bottom margin. It spans the
                    // item's width including margins, inset by marginStart on the left and
                    // marginEnd on the right.
                    int top = child.getBottom() + lp.bottomMargin;
                    paint.setColor(h.color);
                    c.drawRect(child.getLeft() - lp.leftMargin + h.marginStart, top,
                            child.getRight() + lp.rightMargin - h.marginEnd, top + h.size, paint);
                }
            }
            if (!vertical || grid) {
                DividerStyle v = dividerLookup.getVerticalDivider(position);
                if (size(v) > 0 && v.color != 0) {
                    // The bar is drawn from the outer edge of the right margin for v.size pixels.
                    // Here marginStart and marginEnd inset its top and bottom.
                    int left = child.getRight() + lp.rightMargin;
                    paint.setColor(v.color);
                    c.drawRect(left, child.getTop() - lp.topMargin + v.marginStart,
                            left + v.size, child.getBottom() + lp.bottomMargin - v.marginEnd, paint);
                }
            }
        }
    }
}
