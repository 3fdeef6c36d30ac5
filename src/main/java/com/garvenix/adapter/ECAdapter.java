/*
 * Binds EC record entries to rows showing the goods title, creation time and a thumbnail.
 */
package com.garvenix.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvenix.R;
import com.garvenix.bean.ECRecordBean;
import com.garvenix.glide.GlideUtil;

public class ECAdapter extends BaseQuickAdapter<ECRecordBean, BaseViewHolder> {

    public ECAdapter() {
        super(R.layout.layout_ec_item, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, ECRecordBean item) {
        helper.setText(R.id.tv_goods_name, item.getTitle())
                .setText(R.id.tv_time, item.getCreate_time());
        // The thumbnail URL is the record's image string with "200_200.jpg" appended.
        GlideUtil.loadImage(mContext, item.getImage() + "200_200.jpg", helper.getView(R.id.iv_image));
    }
}
