/*
 * Shows each travel spot in one row. A thumbnail is loaded through GlideUtil. The row also shows
 * the title, comment count, star rating, play time, price per person and a distance formatted by
 * CommonUtils.
 */
package com.garvenix.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvenix.R;
import com.garvenix.bean.TravelBean;
import com.garvenix.glide.GlideUtil;
import com.garvenix.util.CommonUtils;

public class TravelAdapter extends BaseQuickAdapter<TravelBean, BaseViewHolder> {

    /**
     * 初始化布局
     */
    public TravelAdapter() {
        super(R.layout.layout_travel_item, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, TravelBean item) {
        ImageView ivPhoto = helper.getView(R.id.iv_photo);
        // The suffix is joined straight onto the image string with no separator, so the stored
        // value must end exactly where the suffix begins.
        GlideUtil.loadImage(mContext, item.getImage() + "200_200.jpg", ivPhoto);
        // The star string must be numeric, or Float.parseFloat throws while the row is bound. Only
        // a price above 0 is shown as "$price/人"; zero or less shows a fixed placeholder text.
        helper.setText(R.id.tv_shop_name, item.getTitle())
                .setText(R.id.tv_comment, item.getComments() + "条")
                .setRating(R.id.ratingBar, Float.parseFloat(item.getStar()))
                .setText(R.id.tv_shop_type, String.format("%s%s", "游玩时长：", item.getPlaytime()))
                .setText(R.id.tv_shop_price, item.getPrice() > 0 ? "$" + item.getPrice() + "/人" : "暂无人均消费")
                .setText(R.id.tv_shop_distance, CommonUtils.formatDistance(item.getDistance()));
    }
}
