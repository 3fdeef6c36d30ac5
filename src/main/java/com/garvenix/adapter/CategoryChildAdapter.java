/*
 * Shows a category's ChildBean titles in item_list_map rows, starting with no data, and highlights
 * one row by layout position.
 */
package com.garvenix.adapter;

import android.graphics.Color;
import android.text.TextPaint;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvenix.R;
import com.garvenix.bean.CategoryBean;

public class CategoryChildAdapter extends BaseQuickAdapter<CategoryBean.ChildBean,BaseViewHolder> {

    /**
     * Set by setCurrentPosition, which rebinds all rows; the initial -1 highlights none.
     */
    private int currentPosition = -1;

    public CategoryChildAdapter() {
        super(R.layout.item_list_map,null);
    }

    @Override
    protected void convert(BaseViewHolder helper, CategoryBean.ChildBean item) {
        TextView textView = helper.getView(R.id.tv_title);
        textView.setText(item.getTitle());
        TextPaint paint = textView.getPaint();
        paint.setFakeBoldText(true);

        // Only the matching row gets bold #353535 text; all others become unbolded #999999. This
        // is reset on each bind because views are recycled.
        if(currentPosition == helper.getLayoutPosition()){
            paint.setFakeBoldText(true);
            textView.setTextColor(Color.parseColor("#353535"));
        }else{
            //取消设置的加粗
            paint.setFakeBoldText(false);
            textView.setTextColor(Color.parseColor("#999999"));
        }
    }

    /**
     * 设置当前显示的
     * @param currentPosition
     */
    public void setCurrentPosition(int currentPosition){
        this.currentPosition = currentPosition;
        notifyDataSetChanged();
    }
}
