/*
 * Shows each CommImageBean as a thumbnail in a layout_comm_image_item row; the adapter starts with
 * no data.
 */
package com.garvenix.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvenix.R;
import com.garvenix.bean.CommImageBean;
import com.garvenix.glide.GlideUtil;

public class CommImageListAdapter extends BaseQuickAdapter<CommImageBean,BaseViewHolder> {

    public CommImageListAdapter() {
        super(R.layout.layout_comm_image_item,null);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommImageBean item) {

        ImageView imageView = helper.getView(R.id.iv_photo);
        // Only the 200_200.jpg size variant is loaded, appended to the bean's image value.
        GlideUtil.loadImage(mContext,item.getImage()+"200_200.jpg",imageView);
    }
}
