/*
 * Supplies ViewPager pages for full-screen image preview. Each page inflates a zoomable image plus
 * a check toggle. When config.showCamera is set, the first list entry is not a page: the count
 * drops by one and each page position maps to index position + 1. In multi-select mode, the check
 * icon reflects whether the image's path is in the shared AppGlobals.selectedImages. Taps on the
 * check icon and on the image are forwarded to the listener, which is read at click time so it can
 * be set after pages exist.
 */
package com.garvenix.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garvenix.R;
import com.garvenix.bean.Image;
import com.garvenix.util.AppGlobals;
import com.garvenix.util.ImgSelConfig;
import com.garvenix.util.OnItemClickListener;
import com.garvenix.widget.PinchImageView;

import java.util.List;

public class PreviewAdapter extends PagerAdapter {

    private List<Image> images;

    private OnItemClickListener listener;

    private ImgSelConfig config;

    private Activity activity;

    public PreviewAdapter(Activity activity, List<Image> images, ImgSelConfig config) {
        this.activity = activity;
        this.images = images;
        this.config = config;
    }

    @Override
    public int getCount() {
        // With showCamera and 5 entries there are 4 pages, covering indices 1 to 4.
        return config.showCamera ? images.size() - 1 : images.size();
    }

    @Override
    public View instantiateItem(ViewGroup container, final int position) {
        View itemView = View.inflate(activity, R.layout.item_pager_img_sel, null);
        PinchImageView ivImage = (PinchImageView) itemView.findViewById(R.id.ivImage);
        final ImageView checkedView = (ImageView) itemView.findViewById(R.id.ivPhotoCheaked);
        // The same position shift used by getCount must be applied here, or the pages would be off
        // by one and the last page would read past the list.
        displayImage(ivImage, images.get(config.showCamera ? position + 1 : position).path);
        if (config.multiSelect) {
            checkedView.setVisibility(View.VISIBLE);
            final Image image = images.get(config.showCamera ? position + 1 : position);
            // Selection is matched by path string against the shared set, not by Image object
            // identity.
            if (AppGlobals.selectedImages.contains(image.path)) {
                checkedView.setImageResource(R.mipmap.report_icon_check_click);
            } else {
                checkedView.setImageResource(R.mipmap.report_icon_check);
            }
            checkedView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The icon is refreshed only when the listener returns 1, and it is
                        // re-read from AppGlobals.selectedImages, so it shows whatever the
                        // listener left in that set; any other return leaves the icon as it was.
                        boolean canSelect = listener.onCheckedClick(position, image) == 1;
                        if (canSelect) {
                            if (AppGlobals.selectedImages.contains(image.path)) {
                                checkedView.setImageResource(R.mipmap.report_icon_check_click);
                            } else {
                                checkedView.setImageResource(R.mipmap.report_icon_check);
                            }
                        }
                    }
                }
            });
            // The image tap listener is attached only in multi-select mode; in single mode the
            // image has no click handler here.
            ivImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onImageClick(position, image);
                    }
                }
            });
        } else {
            // GONE removes the toggle from layout entirely when multi-select is off.
            checkedView.setVisibility(View.GONE);
        }
        container.addView(itemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .MATCH_PARENT);
        // The inflated view itself is the page key object, which is why isViewFromObject compares
        // by identity.
        return itemView;
    }

    private void displayImage(final ImageView ivImage, String url) {
        // Loading is delegated to the image loader supplied in the config, with the activity as
        // its context.
        config.imageLoader.displayImage(activity, url, ivImage);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * 注册监听事件
     *
     * @param listener
     */
    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
