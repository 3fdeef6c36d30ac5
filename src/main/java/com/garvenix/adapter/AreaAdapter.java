/*
 * Shows GrandsonBean titles from an area tree, one per layout_area row, with one row highlighted
 * by layout position. setCurrentPosition stores that index and rebinds all rows, and convert
 * compares each row's position with it.
 */
package com.garvenix.adapter;

import android.graphics.Color;
import android.text.TextPaint;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvenix.R;
import com.garvenix.bean.AreaBean;

public class AreaAdapter extends BaseQuickAdapter<AreaBean.ChildBean.GrandsonBean,BaseViewHolder> {


    /**
     * Layout position of the highlighted row; -1 matches no row.
     */
    private int position = -1;

    public AreaAdapter(){
        super(R.layout.layout_area,null);
    }

    @Override
    protected void convert(BaseViewHolder helper, AreaBean.ChildBean.GrandsonBean item) {
        TextView textView = helper.getView(R.id.tv_area);
        textView.setText(item.getTitle());

        TextPaint paint = textView.getPaint();
        paint.setFakeBoldText(true);

        // Both branches set weight and color because a recycled view keeps the paint of the last
        // row it showed.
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
        notifyDataSetChanged();
    }

}
