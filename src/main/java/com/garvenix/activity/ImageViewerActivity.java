/*
 * Displays a list of image strings full screen in a ViewPager, starting at a given index. The
 * caller chooses how the position is shown. By default a PageIndicatorView is tied to the pager.
 * Otherwise a text counter such as 3/5 is set at start and updated by onPageSelected, which is
 * called only in that mode because the activity registers itself as a page listener only then.
 * With a missing or empty list, the pager is left without an adapter.
 */
package com.garvenix.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.BindView;

import com.garvenix.R;
import com.garvenix.adapter.ImageViewerAdapter;
import com.garvenix.widget.pageindicator.PageIndicatorView;

import java.util.ArrayList;
import java.util.List;

public class ImageViewerActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    @BindView(R.id.vp_image)
    ViewPager vpImage;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.circleIndicator)
    PageIndicatorView circleIndicator;

    /**
     * Extra keys for the starting index, the image list, and whether to use the dot indicator
     * instead of the counter.
     */
    private static final String ARG_INDEX = "index";
    private static final String ARG_IMAGES = "images";
    private static final String ARG_PAGE_INDICATOR = "pageIndicator";

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_image_viewer;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideNavigationBar();
        int index = getIntent().getIntExtra(ARG_INDEX, 0);
        List<String> images = getIntent().getStringArrayListExtra(ARG_IMAGES);
        if (images != null && !images.isEmpty()) {
            ImageViewerAdapter imageViewerAdapter = new ImageViewerAdapter(this, images);
            vpImage.setAdapter(imageViewerAdapter);
            vpImage.setCurrentItem(index);
            // Extras without this flag default to the dot indicator.
            boolean pageIndicator = getIntent().getBooleanExtra(ARG_PAGE_INDICATOR, true);
            if (pageIndicator) {
                circleIndicator.setViewPager(vpImage);
                circleIndicator.setSelection(index);
            } else {
                // The counter is one-based: index 2 of 5 images reads 3/5.
                tvCount.setText(String.format("%d/%d", index + 1, images.size()));
                vpImage.addOnPageChangeListener(this);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Uses the same one-based format, taking the total from the pager's adapter.
        tvCount.setText(String.format("%d/%d", position + 1, vpImage.getAdapter().getCount()));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Uses the dot indicator by default.
     */
    public static void start(Context context, int index, ArrayList<String> stringList) {
        start(context, index, stringList, true);
    }

    public static void start(Context context, int index, ArrayList<String> stringList, boolean pageIndicator) {
        Intent intent = new Intent(context, ImageViewerActivity.class);
        intent.putExtra(ARG_INDEX, index);
        intent.putExtra(ARG_PAGE_INDICATOR, pageIndicator);
        intent.putStringArrayListExtra(ARG_IMAGES, stringList);
        context.startActivity(intent);
    }

}
