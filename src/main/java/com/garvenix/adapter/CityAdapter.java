/*
 * Shows the ChildBean titles of an area tree as layout_city rows, starting with no data, and marks
 * one row by layout position.
 */
package com.garvenix.adapter;

import android.graphics.Color;
import android.text.TextPaint;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvenix.R;
import com.garvenix.bean.AreaBean;

public class CityAdapter extends BaseQuickAdapter<AreaBean.ChildBean,BaseViewHolder> {


    /**
     * -1 highlights no row until setCurrentPosition stores an index.
     */
    private int position = -1;

    public CityAdapter(){
        super(R.layout.layout_city,null);
    }

    @Override
    protected void convert(BaseViewHolder helper, AreaBean.ChildBean item) {
        TextView textView = helper.getView(R.id.tv_city);
        textView.setText(item.getTitle());

        TextPaint paint = textView.getPaint();
        paint.setFakeBoldText(true);

        // Recycled views keep their paint, so bold and color are set in both branches.
        if(position == helper.getLayoutPosition()){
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
     * @param position
     */
    public void setCurrentPosition(int position){
        this.position = position;
        // Rebinding every row clears the old highlight as well as drawing the new one.
        notifyDataSetChanged();
    }

}
