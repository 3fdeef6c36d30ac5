/*
 * Binds points-mall goods cells: name, price in points from getItegral, and picture.
 */
package com.garvenix.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvenix.R;
import com.garvenix.bean.GoodsInfoBean;
import com.garvenix.glide.GlideUtil;

/**
 * Goods cells of the points mall grid: picture, name and price in points.
 */
public class GoodsAdapter extends BaseQuickAdapter<GoodsInfoBean, BaseViewHolder> {

    public GoodsAdapter() {
        super(R.layout.layout_goods_item, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsInfoBean item) {
        helper.setText(R.id.tv_goods_name, item.getTitle())
                .setText(R.id.tv_goods_price, item.getItegral() + "积分");
        // The image URL gets the same suffix as the other small list pictures.
        GlideUtil.loadImage(mContext, item.getImage() + "200_200.jpg", helper.getView(R.id.iv_image));
    }
}
