/*
 * Binds image-post rows in one of two layouts chosen by the item's type. MultiImageBean.ONE shows
 * a single large picture, and MultiImageBean.TWO shows two square pictures side by side. Each URL
 * in item.data is used as a prefix, with a size suffix appended before being handed to GlideUtil.
 * The picture views are registered as child-click targets, so taps reach the adapter's child-click
 * callback rather than the row click.
 */
package com.garvenix.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvenix.R;
import com.garvenix.bean.MultiImageBean;
import com.garvenix.glide.GlideUtil;
import com.garvenix.util.DensityUtil;

public class MultiImageAdapter extends BaseMultiItemQuickAdapter<MultiImageBean, BaseViewHolder> {

    public MultiImageAdapter() {
        // Starts with no data; each item type must be mapped to its layout here before any row is
        // bound, or the base class cannot inflate that type.
        super(null);
        addItemType(MultiImageBean.ONE, R.layout.layout_photo_1);
        addItemType(MultiImageBean.TWO, R.layout.layout_photo_2);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiImageBean item) {
        switch (item.getItemType()) {
            case MultiImageBean.ONE:
                helper.addOnClickListener(R.id.iv_photo);
                // Only the first entry of item.data is read, with the larger 800_600 suffix.
                GlideUtil.loadImage(mContext,item.data.get(0)+"800_600.jpg",(ImageView) helper.getView(R.id.iv_photo));
                break;
            case MultiImageBean.TWO:
                helper.addOnClickListener(R.id.iv_photo_first)
                        .addOnClickListener(R.id.iv_photo_second);
                // Each square's side is half of the screen width after removing two 10dp gaps,
                // e.g. a 1080 screen with dip2px returning 30 gives (1080 - 60) / 2 = 510.
                int width = (DensityUtil.getScreenWith(mContext)
                        - DensityUtil.dip2px(mContext, 10) * 2) / 2;
                LinearLayout.LayoutParams params =
                        new LinearLayout.LayoutParams(width, width);
                ImageView leftView = helper.getView(R.id.iv_photo_first);
                leftView.setLayoutParams(params);
                ImageView rightView = helper.getView(R.id.iv_photo_second);
                rightView.setLayoutParams(params);
                // This layout needs at least two entries in item.data; index 1 is read
                // unconditionally.
                GlideUtil.loadImage(mContext,item.data.get(0)+"200_200.jpg",leftView);
                GlideUtil.loadImage(mContext,item.data.get(1)+"200_200.jpg",rightView);
                break;
        }
    }
}
