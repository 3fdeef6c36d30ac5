/*
 * Lists provinces with a single highlighted row. The selected row is drawn in dark bold text and
 * every other row in grey regular text. Changing the selection redraws the list.
 */
package com.garvenix.adapter;

import android.graphics.Color;
import android.text.TextPaint;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvenix.R;
import com.garvenix.bean.AreaBean;

import java.util.List;

public class ProvinceAdapter extends BaseQuickAdapter<AreaBean, BaseViewHolder> {

    /**
     * -1 matches no layout position, so no row is highlighted until setCurrentPosition is called.
     */
    private int position = -1;

    public ProvinceAdapter(List<AreaBean> data) {
        super(R.layout.layout_province, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AreaBean item) {
        TextView tvProvince = helper.getView(R.id.tv_province);
        tvProvince.setText(item.getTitle());
        // The paint belongs to the TextView, so the bold flag persists on recycled views; both
        // branches must set it explicitly.
        TextPaint paint = tvProvince.getPaint();
        paint.setFakeBoldText(true);
        if (position == helper.getLayoutPosition()) {
            tvProvince.setTextColor(Color.parseColor("#353535"));
            paint.setFakeBoldText(true);
        } else {
            // Resetting colour and weight here keeps a recycled view from keeping the selected
            // style.
            tvProvince.setTextColor(Color.parseColor("#999999"));
            paint.setFakeBoldText(false);
        }
    }

    public void setCurrentPosition(int position) {
        this.position = position;
        // A full redraw is needed so the old row loses its highlight and the new one gains it.
        notifyDataSetChanged();
    }
}
