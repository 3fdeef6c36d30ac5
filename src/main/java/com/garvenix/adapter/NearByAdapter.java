/*
 * Binds nearby-place rows: title, subtitle and collection count as text, plus a logo loaded from
 * the item's image prefix with a 200_200 suffix.
 */
package com.garvenix.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvenix.R;
import com.garvenix.bean.NearByBean;
import com.garvenix.glide.GlideUtil;

import java.util.List;

public class NearByAdapter extends BaseQuickAdapter<NearByBean, BaseViewHolder> {
    public NearByAdapter(List<NearByBean> data) {
        super(R.layout.item_nearby_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NearByBean item) {
        helper.setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_subtitle, item.getLittle_title())
                .setText(R.id.tv_collection, item.getCollect_count());
        // The logo URL is built from the item's image prefix plus a fixed 200_200 size suffix.
        GlideUtil.loadImage(mContext,item.getImage()+"200_200.jpg",(ImageView) helper.getView(R.id.iv_logo));
    }
}
