/*
 * Binds collected top-news items: title, creation time, a thumbnail of img, and a
 * cancel-collection click that BaseQuickAdapter reports to its item-child click listener.
 */
package com.garvenix.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvenix.R;
import com.garvenix.bean.TopNewsBean;
import com.garvenix.glide.GlideUtil;

public class CollectionTopAdapter extends BaseQuickAdapter<TopNewsBean,BaseViewHolder> {

    public CollectionTopAdapter() {
        super(R.layout.layout_collect_top_news,null);
    }

    @Override
    protected void convert(BaseViewHolder helper, TopNewsBean item) {
        helper.setText(R.id.tv_content,item.getTitle())
                .setText(R.id.tv_time,item.getCreate_time())
                .addOnClickListener(R.id.tv_cancel_collection);
        ImageView imageView = helper.getView(R.id.iv_image);
        // The URL is img with 200_200.jpg appended, so an img of "a/" loads "a/200_200.jpg".
        GlideUtil.loadImage(mContext,item.getImg()+"200_200.jpg",imageView);

    }
}
