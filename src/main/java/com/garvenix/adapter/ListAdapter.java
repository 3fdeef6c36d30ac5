/*
 * Lists MapBean titles, adding the English title in parentheses when there is one, and marks the
 * row chosen through setCheckItem.
 */
package com.garvenix.adapter;

import android.graphics.Color;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvenix.R;
import com.garvenix.bean.MapBean;

import java.util.List;

public class ListAdapter extends BaseQuickAdapter<MapBean, BaseViewHolder> {

    private int currentPosition = -1;
    private boolean isNeedChangColor;
    public ListAdapter(int layoutResId, List<MapBean> data) {
        super(layoutResId, data);
    }
    public ListAdapter(int layoutResId, List<MapBean> data,boolean isNeedChangColor) {
        this(layoutResId,data);
        this.isNeedChangColor = isNeedChangColor;
    }

    @Override
    protected void convert(BaseViewHolder helper, MapBean item) {
        // For example, title "A" with en_title "B" shows "A(B)"; an empty en_title shows just "A".
        String title = TextUtils.isEmpty(item.getEn_title()) ? item.getTitle() : item.getTitle() + "(" + item.getEn_title() + ")";
        // The chosen row is always #f0f0f0. Other rows are white only when isNeedChangColor is
        // true, so without that flag every row shares #f0f0f0.
        helper.setText(R.id.tv_title, title)
                .setBackgroundColor(R.id.tv_title,helper.getPosition() == currentPosition?Color.parseColor("#f0f0f0"):
                        isNeedChangColor?Color.WHITE:Color.parseColor("#f0f0f0"));

    }

    /**
     * The initial value -1 selects nothing; the full refresh recolors both the old and the new
     * row.
     */
    public void setCheckItem(int position){
        currentPosition = position;
        notifyDataSetChanged();
    }
}
