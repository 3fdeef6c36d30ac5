/*
 * Binds collected items into three layouts keyed by item type: one large photo, a horizontal strip
 * of thumbnails, or one large image plus two small ones. Each row first gets price, time, title,
 * location, nickname with a sex icon, avatar and a cancel-collection child click. The nested
 * PhotoAdapter renders the strip.
 */
package com.garvenix.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvenix.R;
import com.garvenix.bean.CollectionBean;
import com.garvenix.glide.GlideUtil;
import com.garvenix.util.CommonUtils;

import java.util.List;

public class CollectionAdapter extends BaseMultiItemQuickAdapter<CollectionBean,BaseViewHolder> {

    public CollectionAdapter() {
        super(null);

        addItemType(1, R.layout.layout_food_1);
        addItemType(2, R.layout.layout_food_2);
        addItemType(3, R.layout.layout_food_3);
    }

    @Override
    protected void convert(BaseViewHolder helper, CollectionBean item) {
        // Price text comes from CommonUtils.formatPriceSpan; the location joins city and area with
        // two spaces.
        helper.setText(R.id.tv_price, CommonUtils.formatPriceSpan(mContext,item.getPrice()))
                .setText(R.id.tv_time,item.getCreate_time())
                .setText(R.id.tv_content,item.getTitle())
                .setText(R.id.tv_address,item.getCity()+"  "+item.getArea())
                .addOnClickListener(R.id.tv_cancel_collection);

        TextView tvName = helper.getView(R.id.tv_name);
        tvName.setText(item.getNickname());
        tvName.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                "1".equals(item.getSex())?R.mipmap.home_icon_male:R.mipmap.home_icon_female, 0);

        GlideUtil.loadCircleImage(mContext,item.getHeader_img(),(ImageView) helper.getView(R.id.iv_head));
        ImageView ivPhoto;
        switch (item.getItemType()){
            case 1:
                // Type 1 shows the first image at 800_600. A null or empty list returns early, and
                // an empty URL skips the load.
                if(item.getImage() == null || item.getImage().isEmpty()) return;
                String url = item.getImage().get(0).getImage();
                if(!TextUtils.isEmpty(url)){
                    ivPhoto = helper.getView(R.id.iv_photo);
                    GlideUtil.loadImage(mContext,url+"800_600.jpg",ivPhoto);
                }
                break;
            // Type 2 and any unregistered type fall here. Case order does not matter, so type 3
            // still reaches its own case below.
            default:
                RecyclerView rvPhoto = helper.getView(R.id.rv_photo);
                // A new horizontal layout manager and adapter are set on every bind, so a recycled
                // strip shows this item's images.
                LinearLayoutManager layoutManager = new LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL,false);
                rvPhoto.setLayoutManager(layoutManager);
                PhotoAdapter adapter = new PhotoAdapter(item.getImage());
                rvPhoto.setAdapter(adapter);
                break;
            case 3:
                // Type 3 reads images 0 to 2 without checks and needs at least three. The first
                // gets the 800_600 suffix, the others 200_200.
                ivPhoto = helper.getView(R.id.iv_photo_1);
                GlideUtil.loadImage(mContext,item.getImage().get(0).getImage()+"800_600.jpg",ivPhoto);

                ivPhoto = helper.getView(R.id.iv_photo_2);
                GlideUtil.loadImage(mContext,item.getImage().get(1).getImage()+"200_200.jpg",ivPhoto);

                ivPhoto = helper.getView(R.id.iv_photo_3);
                GlideUtil.loadImage(mContext,item.getImage().get(2).getImage()+"200_200.jpg",ivPhoto);
                break;

        }
    }

    /**
     * Loads each image as a 200_200 thumbnail into layout_home_photo rows for the type 2 strip.
     */
    static class PhotoAdapter extends BaseQuickAdapter<CollectionBean.ImageBean,BaseViewHolder>{


        public PhotoAdapter(List<CollectionBean.ImageBean> datas) {
            super(R.layout.layout_home_photo,datas);
        }

        @Override
        protected void convert(BaseViewHolder helper, CollectionBean.ImageBean item) {
            ImageView ivPhoto = helper.getView(R.id.iv_photo);
            GlideUtil.loadImage(mContext,item.getImage()+"200_200.jpg",ivPhoto);
        }
    }
}
