/*
 * Shows a screen with a banner pager and a shop pager at the top, filled from foodService.top(),
 * and a paged RecyclerView list below, filled from foodService.list() one page at a time. Each
 * list request is built from shared state: page, the stored lat_lng pair, the chosen category ids
 * and the sort type. Filter clicks in onClick change that state and then call reLoadData, which
 * sets page back to 1, bumps listSeq and clears the adapter before fetching. Load-more from the
 * adapter raises page, and pull-to-refresh clears every filter with reset before reloading both
 * header and list. Scroll callbacks from ScrollableLayout and PullToRefreshLayout fade the search
 * bar and background.
 */
package com.garvenix.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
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
import com.garvenix.adapter.FoodNewAdapter;
import com.garvenix.adapter.LoopPagerAdapter;
import com.garvenix.adapter.ShopPagerAdapter;
import com.garvenix.bean.FoodNewBean;
import com.garvenix.bean.ResultFoodTop;
import com.garvenix.net.ApiClient;
import com.garvenix.net.FoodService;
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

/**
 * The activity implements the listener interfaces itself, so the adapter, the refresh layout, the
 * scroll helper and the shop pager all call back into this one object; the retry button in the
 * empty view is also routed into onClick through View.OnClickListener.
 */
public class FoodActivityNew extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener,
        ShopPagerAdapter.OnItemClickListener, ScrollableHelper.ScrollableContainer, ScrollableLayout.OnScrollListener, OnCheckCanRefreshListener, OnRefreshListener {

    @BindView(R.id.rv_food)
    RecyclerView rvFood;
    @BindView(R.id.vp_banner)
    LoopViewPager vpBanner;
    @BindView(R.id.page_banner)
    PageIndicatorView pageBanner;
    @BindView(R.id.vp_business)
    ViewPager vpBusiness;
    @BindView(R.id.page_business)
    PageIndicatorView pageBusiness;
    @BindView(R.id.layout_navigation)
    LinearLayout layoutNavigation;
    @BindView(R.id.scrollableLayout)
    ScrollableLayout scrollableLayout;
    @BindView(R.id.cb_category)
    CheckBox cbCategory;
    @BindView(R.id.cb_distance)
    CheckBox cbDistance;
    @BindView(R.id.cb_price)
    CheckBox cbPrice;
    @BindView(R.id.cb_star)
    CheckBox cbStar;
    @BindView(R.id.view_content_div)
    View viewContentDiv;
    @BindView(R.id.layout_background)
    LinearLayout layoutBackground;
    @BindView(R.id.layout_search)
    LinearLayout layoutSearch;
    @BindView(R.id.refreshLayout)
    PullToRefreshLayout refreshLayout;
    @BindView(R.id.layout_nav_search)
    LinearLayout layoutNavSearch;
    /**
     * Read once in onCreate as "lat,lng"; loadListData splits it on the comma and sends part 0 as
     * lat and part 1 as lng, e.g. "31.2,121.4" gives lat=31.2 and lng=121.4.
     */
    private String lat_lng;
    private FoodService foodService;
    /**
     * Page of the current or next list request, starting at 1; loadMore raises it before fetching
     * and onFail lowers it again when a later page fails, so the next load-more asks for the same
     * page.
     */
    private int page = 1;
    /**
     * Generation counter for the list: reLoadData raises it and each request captures its value,
     * so a success whose captured value no longer matches is dropped instead of appending rows for
     * an old filter.
     */
    private int listSeq = 0;
    private LoopPagerAdapter bannerAdapter;
    private ShopPagerAdapter shopPagerAdapter;
    private FoodNewAdapter foodNewAdapter;
    private ImageView ivEmpty;
    private TextView tvDesc;
    private TextView tvDo;
    private String category_parent_id;
    private String category_id;
    private CategoryPopWindow categoryPopWindow;
    /**
     * Sort type, sent as "type" only when above 0: 1 or 2 from the price box depending on its
     * checked state, 3 from distance, 4 from star. reset, and unchecking distance or star, set it
     * back to 0 so the key is left out.
     */
    private int type = 0;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_food;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DensityUtil.StatusBarLightMode(this);
        hideNavigationBar();
        foodService = ApiClient.getInstance().create(FoodService.class);
        //设置属性
        refreshLayout.setCanLoad(false);
        refreshLayout.setOnCheckCanRefreshListener(this);
        refreshLayout.setOnRefreshListener(this);
        bannerAdapter = new LoopPagerAdapter(this, 1);
        shopPagerAdapter = new ShopPagerAdapter();
        foodNewAdapter = new FoodNewAdapter();
        rvFood.setLayoutManager(new LinearLayoutManager(this));
        rvFood.setAdapter(foodNewAdapter);
        shopPagerAdapter.setOnItemClickListener(this);
        // The empty view is inflated against the list's parent without attaching it, and its
        // image, text and action views are kept in fields so the failure and empty-result handlers
        // can restyle the same view later.
        View empty = getLayoutInflater().inflate(R.layout.layout_empty, (ViewGroup) rvFood.getParent(), false);
        tvDesc = (TextView) empty.findViewById(R.id.tv_desc);
        ivEmpty = (ImageView) empty.findViewById(R.id.iv_empty);
        tvDo = (TextView) empty.findViewById(R.id.tv_do);
        foodNewAdapter.setEmptyView(empty);
        // Passing rvFood lets the adapter call onLoadMoreRequested as the list nears its end.
        foodNewAdapter.setOnLoadMoreListener(this, rvFood);
        foodNewAdapter.setLoadMoreView(new LoadMoreFooterView());
        //设置沉浸式
        scrollableLayout.setOnScrollListener(this);
        // On KitKat and later the search bar is pushed down by the status bar height, and the
        // sticky offset grows by the same amount so the stick point stays under the 44dp bar;
        // without the KitKat branch the offset is the 44dp bar alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(this, 44));
            layoutParams.setMargins(0, DensityUtil.getStatusBarHeight(this), 0, 0);
            layoutNavSearch.setLayoutParams(layoutParams);
            scrollableLayout.setTopOffset(DensityUtil.getStatusBarHeight(this) + DensityUtil.dp2px(this, 44));
        } else {
            scrollableLayout.setTopOffset(DensityUtil.dp2px(this, 44));
        }
        // Registers this activity as the scroll container, so the helper gets rvFood through
        // getScrollableView.
        scrollableLayout.getHelper().setScrollableContainer(this);
        refreshLayout.setOnScrollListener(new PullToRefreshLayout.OnScrollListener() {
            @Override
            public void onScroll(int scrollY, int initScrollY) {
                // Negative scrollY means the refresh layout is pulled down: at exactly initScrollY
                // the bar is hidden, and past it alpha is initScrollY/|scrollY|, e.g. initScrollY
                // 100 and scrollY -200 gives 0.5. Between 0 and initScrollY alpha is left as it
                // was. When not pulled, the bar is fully opaque once the header is stuck and 0.7
                // otherwise.
                if (scrollY < 0) {
                    if (Math.abs(scrollY) == initScrollY) {
                        layoutNavSearch.setAlpha(0);
                    } else if (initScrollY < Math.abs(scrollY)) {
                        layoutNavSearch.setAlpha(1f * initScrollY / Math.abs(scrollY));
                    }
                } else {
                    if (scrollableLayout.isSticked()) {
                        layoutNavSearch.setAlpha(1.0f);
                    } else {
                        layoutNavSearch.setAlpha(0.7f);
                    }
                }
            }
        });
        // Opens the detail screen for the tapped row; getItem may return null, which is checked
        // before the id is read.
        rvFood.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                FoodNewBean foodNewBean = foodNewAdapter.getItem(position);
                if (foodNewBean != null) {
                    FoodDetailActivityNew.start(FoodActivityNew.this, foodNewBean.getId());
                }
            }
        });
        lat_lng = (String) application.getConfigUtil().getValue("lat_lng");
        // One loading dialog covers both first requests; dismissDialog in either request's
        // onCallback may close it.
        showDialog(getString(R.string.loading_new));
        loadHeadData();
        loadListData();
        StatisticsHelper.recordEvent(this, "event_food", "附近美食");
    }

    /**
     * Fetches the header; on success it shows scrollableLayout and sets both pager adapters again
     * with the new data, then reattaches each indicator to its pager. onFail does nothing, so the
     * header keeps whatever it showed before.
     */
    private void loadHeadData() {
        NetUtils.subscribe4(foodService.top(), lifeCycleSubject, LifeCycleEvent.DESTROY, new HttpObserver(this) {
            @Override
            public void onSuccess(String msg, Object bean) {
                bindHeadData(msg, (ResultFoodTop) bean);
            }

            @Override
            public void onFail(int errCode, String msg) {

            }

            @Override
            public void onCallback() {
                FoodActivityNew.this.dismissDialog();
            }

            private void bindHeadData(String msg, ResultFoodTop bean) {
                scrollableLayout.setVisibility(View.VISIBLE);
                bannerAdapter.setImageUrl(bean.getBanner());
                vpBanner.setAdapter(bannerAdapter);
                pageBanner.setViewPager(vpBanner);
                shopPagerAdapter.setData(bean.getOptimization());
                vpBusiness.setAdapter(shopPagerAdapter);
                pageBusiness.setViewPager(vpBusiness);
            }
        });
    }

    /**
     * Builds the request body from the current filter state and fetches one page. On page 1 the
     * dialog is shown only when scrollableLayout reports it cannot pull to refresh.
     */
    private void loadListData() {
        if (page == 1 && !scrollableLayout.isCanPullToRefresh()) {
            showDialog(getString(R.string.loading_new));
        }
        HashMap<String, Object> body = new HashMap<>();
        // Captured now so the delayed success handler can tell whether reLoadData ran after this
        // request was sent.
        final int seq = listSeq;
        //添加经纬度参数
        if (!TextUtils.isEmpty(lat_lng)) {
            String[] lat_lngs = lat_lng.split(",");
            body.put("lng", lat_lngs[1]);
            body.put("lat", lat_lngs[0]);
        }
        body.put("page", page);
        // Category keys are sent only once a category has been picked; reset sets both ids to null
        // to drop them.
        if (!TextUtils.isEmpty(category_parent_id)) {
            body.put("category_parent", category_parent_id);
        }
        if (!TextUtils.isEmpty(category_id)) {
            body.put("category_child", category_id);
        }
        if (type > 0) {
            body.put("type", type);
        }
        NetUtils.subscribe4(foodService.list(body), lifeCycleSubject, LifeCycleEvent.DESTROY, new HttpObserver(FoodActivityNew.this) {
            @Override
            public void onSuccess(String msg, Object bean) {
                bindListData(msg, (List<FoodNewBean>) bean);
            }

            @Override
            public void onFail(int errCode, final String msg) {
                // On page 1 the empty view becomes an error view showing the server message and a
                // retry button handled in onClick; on later pages the adapter shows a load-more
                // failure and page is stepped back.
                rvFood.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (page == 1) {
                            ivEmpty.setImageResource(R.mipmap.default_net);
                            tvDesc.setText(msg);
                            tvDo.setVisibility(View.VISIBLE);
                            tvDo.setText(getString(R.string.try_refresh));
                            tvDo.setOnClickListener(FoodActivityNew.this);
                        } else {
                            foodNewAdapter.loadMoreFail();
                            page--;
                        }
                    }
                }, 200);
            }

            @Override
            public void onCallback() {
                // Closes the dialog, shows the empty view that reLoadData hid, ends the refresh
                // animation and shows the content; the adapter displays the empty view only when
                // it has no rows.
                rvFood.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        FoodActivityNew.this.dismissDialog();
                        foodNewAdapter.getEmptyView().setVisibility(View.VISIBLE);
                        refreshLayout.stopRefresh(true);
                        scrollableLayout.setVisibility(View.VISIBLE);
                    }
                }, 200);
            }

            private void bindListData(String msg, final List<FoodNewBean> list) {
                rvFood.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A response to a request sent before the latest reLoadData is ignored, so
                        // rows for an old filter never reach the new list.
                        if (seq != listSeq) {
                            return;
                        }
                        // Only an empty first page switches the empty view to the no-results
                        // style; tvDo is made INVISIBLE so a retry button left from an earlier
                        // failure does not stay on screen.
                        if (page == 1 && list.isEmpty()) {
                            ivEmpty.setImageResource(R.mipmap.list_icon_empty);
                            tvDesc.setText(String.format("%s", getString(R.string.common_empty)));
                            tvDo.setVisibility(View.INVISIBLE);
                        }
                        foodNewAdapter.addData(list);
                        foodNewAdapter.loadMoreComplete();
                        // A page shorter than 20 rows is treated as the last, e.g. 13 rows ends
                        // load-more, while exactly 20 allows another request, which then ends it
                        // if it comes back short or empty.
                        if (list.size() < 20) {
                            foodNewAdapter.loadMoreEnd();
                        }
                    }
                }, 200);
            }
        });
    }

    /**
     * Starts the list over for the current filters: page 1, a new listSeq so pending responses are
     * discarded, an empty adapter, and an empty view hidden until onCallback shows it again.
     */
    private void reLoadData() {
        page = 1;
        listSeq++;
        foodNewAdapter.setNewData(null);
        foodNewAdapter.getEmptyView().setVisibility(View.INVISIBLE);
        loadListData();
    }

    private void loadMore() {
        page++;
        loadListData();
    }

    /**
     * Clears every filter and the sort before reloading, so the list returns to its unfiltered
     * first page along with a fresh header.
     */
    @Override
    public void onRefresh() {
        reset();
        loadHeadData();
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
    public void onItemClick(View v, String shopId) {
        FoodDetailActivityNew.start(this, shopId);
    }

    /**
     * Leaves the decision to scrollableLayout, so the header's scroll state decides whether a pull
     * can start.
     */
    @Override
    public boolean checkCanDoRefresh() {
        return scrollableLayout.isCanPullToRefresh();
    }

    /**
     * currentY/maxY is the header scroll fraction; the background alpha follows it directly while
     * the search bar never drops below 0.7, e.g. 50 of 200 gives 0.25 and 0.7, and 180 of 200
     * gives 0.9 for both.
     */
    @Override
    public void onScroll(int currentY, int maxY) {
        float percent = 1f * currentY / maxY;
        layoutBackground.setAlpha(percent);
        layoutNavSearch.setAlpha(percent > 0.7f ? percent : 0.7f);
    }

    @Override
    public View getScrollableView() {
        return rvFood;
    }

    /**
     * Also receives tv_do, whose listener is set in onFail rather than by the binding. Each sort
     * box scrolls the header to the top, unchecks the other sort boxes, resets the price icon
     * where needed, sets type and reloads.
     */
    @Override
    @OnClick({R.id.iv_back, R.id.layout_search, R.id.cb_category, R.id.cb_price, R.id.cb_distance, R.id.cb_star})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_do:
                reLoadData();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.layout_search:
                CommonSearchActivity.start(this, "5");
                break;
            case R.id.cb_category:
                showCategoryPopWindow(view);
                break;
            case R.id.cb_distance:
                scrollableLayout.scroll2Top();
                cbPrice.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.list_price, 0);
                cbStar.setChecked(false);
                type = cbDistance.isChecked() ? 3 : 0;
                reLoadData();
                break;
            case R.id.cb_price:
                scrollableLayout.scroll2Top();
                // Price always sets a sort: checked gives 1 with the high icon, unchecked gives 2
                // with the low icon, so each tap flips between the two.
                if (((CheckBox) view).isChecked()) {
                    type = 1;
                } else {
                    type = 2;
                }
                cbPrice.setCompoundDrawablesWithIntrinsicBounds(0, 0, type == 0 ? R.mipmap.list_price : (type == 1 ? R.mipmap.list_price_high : R.mipmap.list_price_low), 0);
                cbDistance.setChecked(false);
                cbStar.setChecked(false);
                reLoadData();
                break;
            case R.id.cb_star:
                scrollableLayout.scroll2Top();
                cbPrice.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.list_price, 0);
                cbDistance.setChecked(false);
                type = cbStar.isChecked() ? 4 : 0;
                reLoadData();
                break;
            default:
                break;
        }
    }

    /**
     * The popup is built once from categories stored locally under "5" and then reused, with both
     * listeners set again on each show for the clicked box. A pick stores both ids, puts the name
     * on the box and reloads; dismissal unchecks the box. It drops below viewContentDiv, not below
     * the anchor.
     */
    private void showCategoryPopWindow(View anchor) {
        scrollableLayout.scroll2Top();
        if (categoryPopWindow == null) {
            categoryPopWindow = new CategoryPopWindow(this, LocalDatabase.getInstance(this).loadCategories(String.valueOf(5)));
        }
        final CheckBox checkBox = (CheckBox) anchor;
        categoryPopWindow.setOnCategoryItemClickListener(new CategoryPopWindow.OnCategoryItemClickListener() {
            @Override
            public void onCategoryClick(String parentId, String categoryId, String categoryName) {
                category_id = categoryId;
                category_parent_id = parentId;
                checkBox.setText(categoryName);
                reLoadData();
            }
        });
        categoryPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                checkBox.setChecked(false);
            }
        });
        categoryPopWindow.showAsDropDown(viewContentDiv);
    }

    /**
     * Returns all filter state and controls to their defaults without reloading, so callers follow
     * it with a reload, as onRefresh does.
     */
    private void reset() {
        type = 0;
        cbCategory.setChecked(false);
        cbDistance.setChecked(false);
        cbPrice.setChecked(false);
        cbStar.setChecked(false);
        cbPrice.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.list_price, 0);
        cbCategory.setText(getString(R.string.filter_category));
        category_parent_id = null;
        category_id = null;
    }
}
