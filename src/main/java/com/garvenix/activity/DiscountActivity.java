/*
 * Shows a banner pager above a paged list of discounts with pull-to-refresh and three filters:
 * category, distance and star. onCreate wires the views and starts both loads. loadListData builds
 * the request from the stored position, the current page and the filter fields. Its results are
 * applied 200 ms later on the list's view queue. Any filter change goes through reLoadData, which
 * clears the list, returns to page 1 and advances requestSeq so that a late success for the old
 * filter is dropped. Paging runs through the adapter's load-more callback. A refresh clears all
 * filters and reloads both the banners and the list.
 */
package com.garvenix.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.garvenix.R;
import com.garvenix.adapter.DiscountAdapter;
import com.garvenix.adapter.LoopPagerAdapter;
import com.garvenix.bean.BannerBean;
import com.garvenix.bean.DiscountBean;
import com.garvenix.net.ApiClient;
import com.garvenix.net.DiscountService;
import com.garvenix.net.HttpObserver;
import com.garvenix.net.LifeCycleEvent;
import com.garvenix.net.NetUtils;
import com.garvenix.util.DensityUtil;
import com.garvenix.util.LocalDatabase;
import com.garvenix.util.StatisticsHelper;
import com.garvenix.widget.LoadMoreFooterView;
import com.garvenix.widget.ScrollableHelper;
import com.garvenix.widget.ScrollableLayout;
import com.garvenix.widget.loop.LoopViewPager;
import com.garvenix.widget.pageindicator.PageIndicatorView;
import com.garvenix.widget.popwindow.CategoryPopWindow;
import com.garvenix.widget.refreshlayout.OnCheckCanRefreshListener;
import com.garvenix.widget.refreshlayout.OnRefreshListener;
import com.garvenix.widget.refreshlayout.PullToRefreshLayout;

import java.util.HashMap;
import java.util.List;

public class DiscountActivity extends BaseActivity implements View.OnClickListener,
        BaseQuickAdapter.RequestLoadMoreListener, ScrollableHelper.ScrollableContainer, ScrollableLayout.OnScrollListener,
        OnCheckCanRefreshListener, OnRefreshListener {

    @BindView(R.id.layout_background)
    LinearLayout layoutBackground;
    @BindView(R.id.layout_nav_search)
    LinearLayout layoutNavSearch;
    @BindView(R.id.cb_category)
    CheckBox cbCategory;
    @BindView(R.id.cb_distance)
    CheckBox cbDistance;
    @BindView(R.id.cb_star)
    CheckBox cbStar;
    @BindView(R.id.view_content_div)
    View viewContentDiv;
    @BindView(R.id.vp_banner)
    LoopViewPager vpBanner;
    @BindView(R.id.page_banner)
    PageIndicatorView pageBanner;
    @BindView(R.id.rv_discount)
    RecyclerView rvDiscount;
    @BindView(R.id.scrollableLayout)
    ScrollableLayout scrollableLayout;
    @BindView(R.id.refreshLayout)
    PullToRefreshLayout refreshLayout;

    private TextView tvDesc;
    private ImageView ivEmpty;
    private TextView tvDo;

    private LoopPagerAdapter bannerAdapter;
    private DiscountAdapter discountAdapter;
    private DiscountService discountService;
    private CategoryPopWindow categoryPopWindow;

    /**
     * This is the 1-based page for the next request. loadMore increases it before requesting, and
     * a failed later page decreases it again so that the retry asks for the same page.
     */
    private int page = 1;

    /**
     * Bumped by reLoadData so list responses from an earlier filter are ignored.
     */
    private int requestSeq;
    /**
     * The sort or filter mode sent as "type": 1 when distance is checked, 2 when star is checked,
     * and 0 when neither is checked, in which case the parameter is not sent.
     */
    private int type = 0;
    /**
     * Null means no category filter. It is set by the category popup and cleared by reset.
     */
    private String category_id;
    private String lat_lng;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_discount;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DensityUtil.StatusBarLightMode(this);
        hideNavigationBar();

        discountService = ApiClient.getInstance().create(DiscountService.class);

        // The refresh layout's own load-more is turned off. Paging comes from the adapter's
        // listener set below, which is why onLoadMore is left empty.
        refreshLayout.setCanLoad(false);
        refreshLayout.setOnCheckCanRefreshListener(this);
        refreshLayout.setOnRefreshListener(this);

        bannerAdapter = new LoopPagerAdapter(this, 2);
        discountAdapter = new DiscountAdapter();
        rvDiscount.setLayoutManager(new LinearLayoutManager(this));
        rvDiscount.setAdapter(discountAdapter);

        // The layout is inflated against the list's parent so it gets proper layout params, but it
        // is not attached there, because the adapter shows it in place of rows when the data is
        // empty.
        View emptyView = getLayoutInflater().inflate(R.layout.layout_empty, (ViewGroup) rvDiscount.getParent(), false);
        tvDesc = (TextView) emptyView.findViewById(R.id.tv_desc);
        ivEmpty = (ImageView) emptyView.findViewById(R.id.iv_empty);
        tvDo = (TextView) emptyView.findViewById(R.id.tv_do);
        discountAdapter.setEmptyView(emptyView);

        discountAdapter.setOnLoadMoreListener(this, rvDiscount);
        discountAdapter.setLoadMoreView(new LoadMoreFooterView());

        scrollableLayout.setOnScrollListener(this);
        // On KitKat and later the search bar is pushed down by the status bar height, and the
        // sticky offset includes it. For example, with a 72 px status bar and 44 dp = 132 px at
        // density 3, the offset is 204 px.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(this, 44));
            layoutParams.setMargins(0, DensityUtil.getStatusBarHeight(this), 0,0);
            layoutNavSearch.setLayoutParams(layoutParams);
            scrollableLayout.setTopOffset(DensityUtil.getStatusBarHeight(this) + DensityUtil.dp2px(this, 44));
        }else {
            scrollableLayout.setTopOffset(DensityUtil.dp2px(this, 44));
        }
        scrollableLayout.getHelper().setScrollableContainer(this);

        // Fade the search bar out while the refresh header is pulled down
        refreshLayout.setOnScrollListener(new PullToRefreshLayout.OnScrollListener() {
            @Override
            public void onScroll(int yScrolled, int headerHeight) {
                if (yScrolled < 0){
                    if (Math.abs(yScrolled) == headerHeight){
                        layoutNavSearch.setAlpha(0f);
                    }else if (headerHeight < Math.abs(yScrolled)) {
                        layoutNavSearch.setAlpha((float) headerHeight / Math.abs(yScrolled));
                    }
                }else {
                    if (scrollableLayout.isSticked()){
                        layoutNavSearch.setAlpha(1f);
                    }else {
                        layoutNavSearch.setAlpha(0.7f);
                    }
                }
            }
        });

        rvDiscount.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                DiscountBean discountBean = discountAdapter.getItem(i);
                // Skips the tap when the adapter has no item at that position.
                if (discountBean != null){
                    DiscountDetailActivity.start(DiscountActivity.this, discountBean.getId());
                }
            }
        });

        // The position is read once here. A value stored later is used only if the activity is
        // created again.
        lat_lng = (String) application.getConfigUtil().getValue("lat_lng");
        // One dialog covers both requests. The banner callback and the list callback can each
        // dismiss it.
        showDialog(getString(R.string.loading_new));
        loadBannerData();
        loadListData();
        StatisticsHelper.recordEvent(this, "event_discount", "附近优惠");
    }

    private void loadBannerData(){
        NetUtils.subscribe4(discountService.top(), lifeCycleSubject, LifeCycleEvent.DESTROY, new HttpObserver(this) {

            @Override
            public void onSuccess(String message, Object obj) {
                showBanners(message, (List<BannerBean>)obj);
            }

            @Override
            public void onCallback() {
                dismissDialog();
            }

            // The adapter is set again on every banner success, which rebinds the pager and the
            // indicator after a refresh.
            public void showBanners(String message, List<BannerBean> bannerBeans){
                scrollableLayout.setVisibility(View.VISIBLE);
                bannerAdapter.setImageUrl(bannerBeans);
                vpBanner.setAdapter(bannerAdapter);
                pageBanner.setViewPager(vpBanner);
            }

            // A banner failure changes nothing on screen. The banners already shown stay as they
            // were.
            @Override
            public void onFail(int errorCode, String message) {

            }
        });
    }

    private void loadListData(){
        // The dialog appears only for page 1, and only when the layout cannot pull to refresh.
        // Later pages rely on the load-more footer instead.
        if (page == 1 && !scrollableLayout.isCanPullToRefresh()){
            showDialog(getString(R.string.loading_new));
        }

        HashMap<String, Object> param = new HashMap<>();
        // lat_lng is stored as "lat,lng"
        if (!TextUtils.isEmpty(lat_lng)){
            String[] arr = lat_lng.split(",");
            param.put("lng", arr[1]);
            param.put("lat", arr[0]);
        }
        param.put("page", page);
        if (!TextUtils.isEmpty(category_id)){
            param.put("category_id", category_id);
        }
        if (type > 0){
            param.put("type", type);
        }
        // The sequence number at send time is captured. showList compares it with the current one,
        // so a success that belongs to an earlier filter is dropped.
        final int seq = requestSeq;

        NetUtils.subscribe4(discountService.list(param), lifeCycleSubject, LifeCycleEvent.DESTROY, new HttpObserver(this) {
            @Override
            public void onSuccess(String message, Object obj) {
                showList(message, (List<DiscountBean>)obj);
            }

            @Override
            public void onCallback() {
                rvDiscount.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissDialog();
                        // reLoadData hides the empty view while loading, and this shows it again.
                        // The adapter displays it only when there is no data.
                        discountAdapter.getEmptyView().setVisibility(View.VISIBLE);
                        refreshLayout.stopRefresh(true);
                        scrollableLayout.setVisibility(View.VISIBLE);
                    }
                }, 200);
            }

            public void showList(String message, final List<DiscountBean> discountBeans){
                rvDiscount.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (seq != requestSeq){
                            return;
                        }
                        // An empty first page turns the empty view into a plain "nothing here"
                        // state and hides its action button.
                        if (page == 1){
                            if (discountBeans.isEmpty()){
                                ivEmpty.setImageResource(R.mipmap.list_icon_empty);
                                tvDesc.setText(String.format("%s", getString(R.string.common_empty)));
                                tvDo.setVisibility(View.INVISIBLE);
                            }
                        }
                        // Rows are appended. Page 1 starts from the list that reLoadData cleared,
                        // or from the initial empty adapter.
                        discountAdapter.addData(discountBeans);
                        discountAdapter.loadMoreComplete();

                        // A page with fewer than 20 items is treated as the last one. For example,
                        // 20 items leave load-more enabled, while 13 items end it.
                        if (discountBeans.size() < 20){
                            discountAdapter.loadMoreEnd();
                        }
                    }
                }, 200);
            }

            @Override
            public void onFail(int code, final String message) {
                rvDiscount.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // On page 1 the failure turns the empty view into a retry prompt. Its
                        // button is routed to onClick with tv_do, which calls reLoadData.
                        if (page == 1){
                            ivEmpty.setImageResource(R.mipmap.default_net);
                            tvDesc.setText(message);
                            tvDo.setVisibility(View.VISIBLE);
                            tvDo.setText(getString(R.string.try_refresh));
                            tvDo.setOnClickListener(DiscountActivity.this);
                        }else {
                            discountAdapter.loadMoreFail();
                            // Undoes loadMore's increment. For example, if page 3 fails, page
                            // returns to 2, and the next load-more request asks for 3 again.
                            page--;
                        }
                    }
                }, 200);
            }
        });
    }

    private void reLoadData(){
        requestSeq++;
        page = 1;
        // Passing null clears the adapter's data, so the first page's rows replace the old ones
        // instead of following them.
        discountAdapter.setNewData(null);
        discountAdapter.getEmptyView().setVisibility(View.INVISIBLE);
        loadListData();
    }

    private void loadMore(){
        page++;
        loadListData();
    }

    @Override
    public void onRefresh() {
        // The filters are reset before the requests are built, so a pull-to-refresh always returns
        // to the unfiltered list.
        reset();
        loadBannerData();
        reLoadData();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onLoadMoreRequested() {
        loadMore();
    }

    @Override
    public boolean checkCanDoRefresh() {
        // Pull-to-refresh is allowed only when the scrollable layout reports that it can pull to
        // refresh.
        return scrollableLayout.isCanPullToRefresh();
    }

    @Override
    public void onScroll(int currentY, int maxY) {
        // The scroll fraction drives the background directly, and the search bar never drops below
        // 0.7. For example, 300 / 600 gives 0.5 and 0.7, while 540 / 600 gives 0.9 for both.
        float percentage = 1f * currentY / maxY;
        layoutBackground.setAlpha(percentage);
        percentage = percentage > 0.7f ? percentage : 0.7f;
        layoutNavSearch.setAlpha(percentage);
    }

    @Override
    public View getScrollableView() {
        return rvDiscount;
    }

    @OnClick({R.id.iv_back, R.id.layout_search, R.id.cb_category, R.id.cb_distance, R.id.cb_star})
    @Override
    public void onClick(View view) {
        // tv_do is not in the annotation list. It arrives here through the listener set in the
        // list's failure callback.
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.layout_search:
                CommonSearchActivity.start(this, "6");
                break;
            case R.id.cb_category:
                showCategoryPopWindow(view);
                break;
            case R.id.cb_distance:
                scrollableLayout.scroll2Top();
                // Distance and star exclude each other. Checking one unchecks the other, and the
                // type is taken from the box that was tapped, so unchecking it sets the type back
                // to 0.
                cbStar.setChecked(false);
                type = cbDistance.isChecked() ? 1 : 0;
                reLoadData();
                break;
            case R.id.tv_do:
                reLoadData();
                break;
            case R.id.cb_star:
                scrollableLayout.scroll2Top();
                cbDistance.setChecked(false);
                type = cbStar.isChecked() ? 2 : 0;
                reLoadData();
                break;
        }
    }

    /**
     * The page scrolls to the top first, so the popup hangs below the filter row. The popup is
     * built once and reused, but its listeners are set again on each show so they refer to the
     * checkbox that was tapped.
     */
    private void showCategoryPopWindow(View v){
        scrollableLayout.scroll2Top();
        if (categoryPopWindow == null){
            categoryPopWindow = new CategoryPopWindow(this, LocalDatabase.getInstance(this).loadCategories(String.valueOf(6)));
        }

        final CheckBox checkBox = (CheckBox)v;
        categoryPopWindow.setOnCategoryItemClickListener(new CategoryPopWindow.OnCategoryItemClickListener() {
            @Override
            public void onCategoryClick(String categoryId, String type, String content) {
                category_id = categoryId;
                checkBox.setText(content);
                reLoadData();
            }
        });
        categoryPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Any way the popup closes leaves the category box unchecked.
                checkBox.setChecked(false);
            }
        });
        categoryPopWindow.showAsDropDown(viewContentDiv);
    }

    /**
     * Only clears the filter state and restores the category label. The caller must start the
     * reload itself.
     */
    private void reset(){
        type = 0;
        cbCategory.setChecked(false);
        cbDistance.setChecked(false);
        cbStar.setChecked(false);
        cbCategory.setText(getString(R.string.filter_category));
        category_id = null;
    }
}
