/*
 * Binds discount entries to rows showing image, title, introduction, category, browse count and
 * distance. Optional badges are toggled by string flags.
 */
package com.garvenix.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvenix.R;
import com.garvenix.bean.DiscountBean;
import com.garvenix.glide.GlideUtil;
import com.garvenix.util.CommonUtils;

public class DiscountAdapter extends BaseQuickAdapter<DiscountBean, BaseViewHolder> {

    public DiscountAdapter() {
        super(R.layout.layout_discount_item, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, DiscountBean item) {

        ImageView ivPhoto = helper.getView(R.id.iv_photo);
        GlideUtil.loadImage(mContext, item.getImage() + "200_200.jpg", ivPhoto);
        helper.setText(R.id.tv_shop_name, item.getTitle())
                .setText(R.id.tv_shop_desc, item.getIntroduce())
                .setText(R.id.tv_shop_type, item.getCate())
                .setVisible(R.id.layout_recommend, !"0".equals(item.getTop_title()))
                .setText(R.id.tv_recommend, item.getTop_title())
                .setVisible(R.id.tv_shop_share, !"0".equals(item.getHas_gold()))
                .setVisible(R.id.tv_shop_game, !"0".equals(item.getHas_game()))
                .setText(R.id.tv_shop_brows, "浏览" + item.getBrowse())
                .setText(R.id.tv_shop_distance, CommonUtils.formatDistance(item.getDistance()));
    }
}
