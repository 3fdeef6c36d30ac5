package com.garvenix.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvenix.R;
import com.garvenix.bean.FoodNewBean;
import com.garvenix.glide.GlideUtil;
import com.garvenix.util.CommonUtils;

/**
 * Food list rows: photo, name, category, stars, review count, price per person and distance.
 */
public class FoodNewAdapter extends BaseQuickAdapter<FoodNewBean, BaseViewHolder> {

    public FoodNewAdapter() {
        super(R.layout.layout_food_item, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, FoodNewBean item) {
        ImageView ivPhoto = helper.getView(R.id.iv_photo);
        GlideUtil.loadImage(mContext, item.getImage() + "200_200.jpg", ivPhoto);
        // The star value must parse as a float. A price of zero or less shows the no-average-price
        // text, as in the travel list.
        helper.setText(R.id.tv_shop_name, item.getTitle())
                .setText(R.id.tv_shop_type, item.getCategory_title())
                .setText(R.id.tv_comment, item.getComments() + "条")
                .setRating(R.id.ratingBar, Float.parseFloat(item.getStar()))
                .setText(R.id.tv_shop_price, item.getPrice() > 0 ? "$" + item.getPrice() + "/人" : "暂无人均消费")
                .setText(R.id.tv_shop_distance, CommonUtils.formatDistance(item.getDistance()));
    }
}
