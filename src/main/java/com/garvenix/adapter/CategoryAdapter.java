/*
 * Shows CategoryBean titles in item_list_map rows, with one row highlighted by layout position.
 * setCurrentPosition stores the index and rebinds every row, so the previous highlight is cleared.
 */
package com.garvenix.adapter;

import android.graphics.Color;
import android.text.TextPaint;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvenix.R;
import com.garvenix.bean.CategoryBean;

import java.util.List;

public class CategoryAdapter extends BaseQuickAdapter<CategoryBean,BaseViewHolder> {

    /**
     * -1 matches no layout position, so no row starts highlighted.
     */
    private int currentPosition = -1;

    public CategoryAdapter(List<CategoryBean> datas) {
        super(R.layout.item_list_map,datas);
    }

    @Override
    protected void convert(BaseViewHolder helper, CategoryBean item) {
        TextView textView = helper.getView(R.id.tv_title);
        textView.setText(item.getTitle());
        TextPaint paint = textView.getPaint();
        paint.setFakeBoldText(true);

        // Each branch resets both bold and color, because a recycled view keeps the paint state of
        // whatever row it showed last.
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
