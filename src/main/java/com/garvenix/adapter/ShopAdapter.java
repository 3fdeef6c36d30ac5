/*
 * Binds shop grid cells with a title and a logo. The logo URL is the item's image prefix with the
 * 200_200 suffix appended.
 */
package com.garvenix.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvenix.R;
import com.garvenix.bean.OptimizationBean;
import com.garvenix.glide.GlideUtil;

import java.util.List;

public class ShopAdapter extends BaseQuickAdapter<OptimizationBean, BaseViewHolder> {

    public ShopAdapter(List<OptimizationBean> data) {
        // Used by ShopPagerAdapter, which passes each page a slice of at most eight items.
        super(R.layout.layout_business_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OptimizationBean item) {
        helper.setText(R.id.tv_name, item.getTitle());
        ImageView ivLogo = helper.getView(R.id.iv_logo);
        // A null image prefix yields a URL beginning with the text null, since string
        // concatenation converts it.
        GlideUtil.loadImage(mContext, item.getImage() + "200_200.jpg", ivLogo);
    }
}
