/*
 * Binds collected food shops: thumbnail, title, category, comment count, per-person price, star
 * rating and a cancel-collection child click.
 */
package com.garvenix.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvenix.R;
import com.garvenix.bean.CollectionFoodBean;
import com.garvenix.glide.GlideUtil;

public class CollectionFoodAdapter extends BaseQuickAdapter<CollectionFoodBean,BaseViewHolder> {

    public CollectionFoodAdapter() {
        super(R.layout.layout_collection_food_item,null);
    }

    @Override
    protected void convert(BaseViewHolder helper, CollectionFoodBean item) {

        ImageView imageView = helper.getView(R.id.iv_photo);
        GlideUtil.loadImage(mContext,item.getImage()+"200_200.jpg",imageView);
        helper.setText(R.id.tv_shop_name,item.getTitle())
                .setText(R.id.tv_shop_type,item.getCategory_title())
                .setText(R.id.tv_comment,item.getComments()+"条")
                .setText(R.id.tv_shop_price, String.format("%s%s%s","$",item.getPrice(),"/人"))
                .setRating(R.id.ratingBar,Float.parseFloat(item.getStar()))
                .addOnClickListener(R.id.tv_cancel_collection);
    }
}
