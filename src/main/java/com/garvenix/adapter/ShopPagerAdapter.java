/*
 * Splits a list of shops into pages of eight. Each ViewPager page is a four-column grid
 * RecyclerView backed by its own ShopAdapter over a subList slice. Page count and slices are both
 * derived from mData, so setData must run before pages exist. Returning POSITION_NONE makes every
 * page rebuild whenever the data changes. Grid taps are translated into the shop id and passed to
 * the outer listener.
 */
package com.garvenix.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garvenix.bean.OptimizationBean;

import java.util.List;

public class ShopPagerAdapter extends PagerAdapter {

    private List<OptimizationBean> mData;

    private OnItemClickListener onItemClickListener;

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        RecyclerView recyclerView = new RecyclerView(container.getContext());
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Four columns with eight items per page gives two rows per page.
        recyclerView.setLayoutManager(new GridLayoutManager(container.getContext(), 4));
        // The inner adapter holds a subList view of mData, so it reflects the list passed to
        // setData rather than a copy.
        final ShopAdapter businessAdapter = new ShopAdapter(getSubList(position));
        recyclerView.setAdapter(businessAdapter);
        recyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (getOnItemClickListener() != null) {
                    OptimizationBean bean = businessAdapter.getItem(position);
                    getOnItemClickListener().onItemClick(view, bean.getId());
                }
            }
        });
        container.addView(recyclerView);
        return recyclerView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // An unset or empty list gives zero pages, so instantiateItem is never called with mData
        // null.
        if (mData == null || mData.isEmpty()) {
            return 0;
        } else {
            int count, size = mData.size();
            // Pages are the size divided by eight, rounded up: 8 gives 1, 16 gives 2, 17 gives 3,
            // and 5 gives 1.
            count = size <= 8 ? 1 : size % 8 == 0 ? size / 8 : size / 8 + 1;
            return count;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE tells ViewPager to discard and recreate every page on
        // notifyDataSetChanged, so new data replaces the existing grids.
        return POSITION_NONE;
    }

    /**
     * Each slice runs from position * 8 to eight items later, or to the end of the list. For 17
     * items, position 0 gives 0 to 8, position 1 gives 8 to 16, and position 2 gives 16 to 17.
     * Both inner branches give fromIndex + 8.
     */
    private List<OptimizationBean> getSubList(int position) {
        int toIndex, size = mData.size();
        int fromIndex = position * 8;
        if (size - fromIndex > 8) {
            if ((size - fromIndex) % 8 == 0) {
                toIndex = (position + 1) * 8;
            } else {
                toIndex = fromIndex + 8;
            }
        } else {
            toIndex = size;
        }
        return mData.subList(fromIndex, toIndex);
    }

    public void setData(List<OptimizationBean> list) {
        // Null or empty input is ignored and the previous data and pages stay, so this cannot be
        // used to clear the pager.
        if (list == null || list.isEmpty()) return;
        this.mData = list;
        notifyDataSetChanged();
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, String id);
    }
}
