/*
 * Pager adapter that shows one centre-cropped ImageView per ImagesBean, loaded by GlideUtil.
 * setImageList swaps the list and notifies the pager so that it rebuilds its pages.
 */
package com.garvenix.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garvenix.bean.ImagesBean;
import com.garvenix.glide.GlideUtil;

import java.util.List;

/**
 * Picture pager of a goods detail, one image per page.
 */
public class GoodsPageAdapter extends PagerAdapter {

    private List<ImagesBean> imageList;

    public void setImageList(List<ImagesBean> imageList) {
        this.imageList = imageList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A list still null before setImageList gives zero pages.
        return imageList == null ? 0 : imageList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Each page gets a new ImageView, returned as its key; isViewFromObject compares by
        // identity, and destroyItem removes that same view.
        ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        GlideUtil.loadImage(container.getContext(), imageList.get(position).getImage() + "800_600.jpg", imageView);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
