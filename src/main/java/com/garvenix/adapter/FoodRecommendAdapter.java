/*
 * Binds recommendation cells with a photo, a title and a price per person from FoodRecommendBean,
 * using a single layout for every item.
 */
package com.garvenix.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvenix.R;
import com.garvenix.bean.FoodRecommendBean;
import com.garvenix.glide.GlideUtil;

/**
 * Recommendation cells of the two-column grid under a food or travel detail.
 */
public class FoodRecommendAdapter extends BaseQuickAdapter<FoodRecommendBean, BaseViewHolder> {

    public FoodRecommendAdapter() {
        super(R.layout.layout_food_recommend_item, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, FoodRecommendBean item) {
        ImageView ivPhoto = helper.getView(R.id.iv_photo);
        // The suffix is appended to the image URL as it stands, with no separator added.
        GlideUtil.loadImage(mContext, item.getImage() + "200_200.jpg", ivPhoto);
        // The price is always shown with "$" and "/人", even when it is zero or less.
        helper.setText(R.id.tv_shop_name, item.getTitle())
                .setText(R.id.tv_shop_price, "$" + item.getPrice() + "/人");
    }
}
