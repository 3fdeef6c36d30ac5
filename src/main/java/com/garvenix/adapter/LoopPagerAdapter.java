/*
 * Provides banner pages for a ViewPager, one center-cropped ImageView per BannerBean. A tap
 * records an analytics event chosen by the bannerType given at construction. It then opens the
 * banner's action URL in WebActivity, or, when that is empty, passes grand_id and id to
 * CommonUtils.openTarget. setImageUrl swaps in a new list, and because getItemPosition returns
 * POSITION_NONE, the pager rebuilds every page instead of keeping old images.
 */
package com.garvenix.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.garvenix.activity.WebActivity;
import com.garvenix.bean.BannerBean;
import com.garvenix.glide.GlideUtil;
import com.garvenix.util.CommonUtils;
import com.garvenix.util.StatisticsHelper;

import java.util.List;

public class LoopPagerAdapter extends PagerAdapter {

    private Context mContext;
    private List<BannerBean> banners;
    private int bannerType;

    public LoopPagerAdapter(Context context, int bannerType) {
        this.mContext = context;
        this.bannerType = bannerType;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // banners must be set through setImageUrl before pages are created; until then getCount
        // reports 0.
        final BannerBean banner = banners.get(position);
        if (banner != null) {
            GlideUtil.loadBanner(mContext, false, banner.getImage(), imageView, DiskCacheStrategy.ALL);
            container.addView(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onEvent(bannerType);
                    // The action URL takes priority over grand_id; when both are empty the tap
                    // only records the event.
                    if (!TextUtils.isEmpty(banner.getAction())) {
                        WebActivity.loadUrl(mContext, banner.getAction());
                    } else if (!TextUtils.isEmpty(banner.getGrand_id())) {
                        CommonUtils.openTarget(mContext, banner.getGrand_id(), banner.getId());
                    }
                }
            });
        }
        return imageView;
    }

    private void onEvent(int bannerType) {
        // Types 0 to 4 map to fixed event ids; any other value records nothing.
        switch (bannerType) {
            case 0:
                StatisticsHelper.recordEvent(mContext, "event_banner_home_top", "主页顶部banner");
                break;
            case 1:
                StatisticsHelper.recordEvent(mContext, "event_banner_food", "附近美食banner");
                break;
            case 2:
                StatisticsHelper.recordEvent(mContext, "event_banner_discount", "附近优惠banner");
                break;
            case 3:
                StatisticsHelper.recordEvent(mContext, "event_banner_travel", "周边游banner");
                break;
            case 4:
                StatisticsHelper.recordEvent(mContext, "event_banner_mall", "积分商城banner");
                break;
            default:
                break;
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return banners != null ? banners.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity works because instantiateItem returns the page view itself.
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Makes every existing page be destroyed and recreated on notifyDataSetChanged, so new
        // banners replace old ones even at the same positions.
        return POSITION_NONE;
    }

    /**
     * Keeps the caller's list by reference and refreshes the pager.
     */
    public void setImageUrl(List<BannerBean> banners) {
        this.banners = banners;
        notifyDataSetChanged();
    }
}
