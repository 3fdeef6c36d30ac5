/*
 * Supplies ViewPager pages for full-screen viewing of a list of image paths. Each page is a
 * zoomable PinchImageView with a progress bar and an error text. Each image loads through
 * GlideUtil with a fixed suffix appended to its path, and the request listener only toggles the
 * two indicator views. Tapping an image finishes the hosting activity.
 */
package com.garvenix.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.garvenix.R;
import com.garvenix.glide.GlideUtil;
import com.garvenix.widget.PinchImageView;

import java.util.List;

public class ImageViewerAdapter extends PagerAdapter {

    private List<String> imageList;
    private Activity activity;

    public ImageViewerAdapter(Activity activity, List<String> imageList) {
        this.activity = activity;
        this.imageList = imageList;
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        // Inflated without being attached; it is added to the container explicitly at the end of
        // this method.
        View layout = LayoutInflater.from(activity).inflate(
                R.layout.layout_zoom_image, container, false);
        final ProgressBar progressBar = (ProgressBar) layout.findViewById(android.R.id.progress);

        final TextView errorText = (TextView) layout.findViewById(android.R.id.text1);

        final PinchImageView touchImageView = (PinchImageView) layout.findViewById(R.id.iv_touch);

        // Both callbacks return false, so Glide keeps its default handling and still places the
        // image in the view; the callbacks only switch the indicators.
        GlideUtil.loadImageWithListener(activity, imageList.get(position)+"800_600.jpg",
                touchImageView,
                new RequestListener() {
                    @Override
                    public boolean onException(Exception e, Object model, Target target,
                                               boolean isFirstResource) {
                        return showLoadFailure(e, (String)model, target, isFirstResource);
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target,
                                                   boolean isFromMemoryCache, boolean isFirstResource) {
                        return hideLoadingViews((GlideDrawable)resource, (String)model, target, isFromMemoryCache, isFirstResource);
                    }

                    public boolean showLoadFailure(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        // On failure the error text shows and the spinner hides.
                        errorText.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.INVISIBLE);
                        return false;
                    }

                    public boolean hideLoadingViews(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // On success both indicators hide.
                        errorText.setVisibility(View.INVISIBLE);
                        progressBar.setVisibility(View.INVISIBLE);
                        return false;
                    }
                });

        touchImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });

        // The page view itself is returned as the page's key object, which is why isViewFromObject
        // compares by identity and destroyItem casts the object back to a View.
        container.addView(layout, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        return layout;
    }

    @Override
    public int getCount() {
        // A null list yields no pages.
        return imageList == null ? 0 : imageList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
