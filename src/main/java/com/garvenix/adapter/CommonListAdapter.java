/*
 * Binds list entries to the recommend item layout: title, formatted price, city and area, time,
 * and a thumbnail.
 */
package com.garvenix.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvenix.R;
import com.garvenix.bean.CommonListBean;
import com.garvenix.glide.GlideUtil;
import com.garvenix.util.CommonUtils;

public class CommonListAdapter extends BaseQuickAdapter<CommonListBean, BaseViewHolder> {

    public CommonListAdapter() {
        super(R.layout.item_recommed, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommonListBean item) {

        helper.setText(R.id.tv_name, item.getTitle())
                .setText(R.id.tv_price, CommonUtils.formatPrice(mContext, item.getPrice()))
                .setText(R.id.tv_location, item.getCity() + "  " + item.getArea())
                .setText(R.id.tv_time, item.getCreate_time());
        // The thumbnail URL is the item's image string with "200_200.jpg" appended directly.
        GlideUtil.loadImage(mContext, item.getImage() + "200_200.jpg",
                helper.getView(R.id.iv_pic));
    }
}
