/*
 * Binds a grid of square photo thumbnails. Their pixel size and uniform margin are fixed at
 * construction and applied to every cell.
 */
package com.garvenix.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvenix.R;
import com.garvenix.bean.ImagesBean;
import com.garvenix.glide.GlideUtil;

import java.util.List;

public class PhotoAdapter extends BaseQuickAdapter<ImagesBean, BaseViewHolder> {

    /**
     * Both values are used directly as pixels: size is each side of the thumbnail and margins is
     * applied to all four edges.
     */
    private int size, margins;

    public PhotoAdapter(List<ImagesBean> data, int size, int margins) {
        super(R.layout.layout_group_photo, data);
        this.margins = margins;
        this.size = size;
    }

    @Override
    protected void convert(BaseViewHolder helper, ImagesBean item) {
        // A new params object is built on each bind so that recycled views always end up with the
        // configured size.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        ImageView ivPhoto = helper.getView(R.id.iv_photo);
        params.setMargins(margins, margins, margins, margins);
        ivPhoto.setLayoutParams(params);
        // The URL is the item's image prefix with the 200_200 suffix.
        GlideUtil.loadImage(mContext, item.getImage() + "200_200.jpg", ivPhoto);
    }
}
