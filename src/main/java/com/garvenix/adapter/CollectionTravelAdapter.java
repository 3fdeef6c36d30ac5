/*
 * Binds collected travel spots: thumbnail, title, comment count, star rating, play-time label,
 * per-person price and a cancel-collection child click.
 */
package com.garvenix.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvenix.R;
import com.garvenix.bean.CollectionTravelBean;
import com.garvenix.glide.GlideUtil;

public class CollectionTravelAdapter extends BaseQuickAdapter<CollectionTravelBean,BaseViewHolder> {

    public CollectionTravelAdapter() {
        super(R.layout.layout_collection_travel_item,null);
    }

    @Override
    protected void convert(BaseViewHolder helper, CollectionTravelBean item) {
        ImageView imageView = helper.getView(R.id.iv_photo);
        GlideUtil.loadImage(mContext,item.getImage()+"200_200.jpg",imageView);
        helper.setText(R.id.tv_shop_name,item.getTitle())
                .setText(R.id.tv_comment,item.getComments()+"条")
                .setRating(R.id.ratingBar,Float.parseFloat(item.getStar()))
                .setText(R.id.tv_shop_type,String.format("%s%s","游玩时长：",item.getPlaytime()))
                .setText(R.id.tv_shop_price,"$"+item.getPrice()+"/人")
                .addOnClickListener(R.id.tv_cancel_collection);
    }
}
