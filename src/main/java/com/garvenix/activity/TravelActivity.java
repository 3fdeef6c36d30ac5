/*
 * Shows a banner carousel above a paged, filterable list of travel items that can be pulled to
 * refresh and loads more pages as it scrolls. onCreate wires the views and starts the banner
 * request and the first list request. Each list request is built from the current page and the
 * filter fields (location, category, city, sort type), and its result reaches the adapter through
 * a 200 ms delayed post. Filter picks and pull-to-refresh go through reLoadData, which resets the
 * page, clears the list and bumps requestSeq so that late results of the old query are dropped.
 * Scroll callbacks from ScrollableLayout and PullToRefreshLayout fade the top bar and the header
 * background.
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
import com.garvenix.adapter.LoopPagerAdapter;
import com.garvenix.adapter.TravelAdapter;
import com.garvenix.bean.BannerBean;
import com.garvenix.bean.TravelBean;
import com.garvenix.net.ApiClient;
import com.garvenix.net.HttpObserver;
import com.garvenix.net.LifeCycleEvent;
import com.garvenix.net.NetUtils;
import com.garvenix.net.TravelService;
import com.garvenix.util.DensityUtil;
import com.garvenix.util.LocalDatabase;
import com.garvenix.util.StatisticsHelper;
import com.garvenix.widget.LoadMoreFooterView;
import com.garvenix.widget.ScrollableHelper;
import com.garvenix.widget.ScrollableLayout;
import com.garvenix.widget.loop.LoopViewPager;
import com.garvenix.widget.pageindicator.PageIndicatorView;
import com.garvenix.widget.popwindow.AreaPopWindow;
import com.garvenix.widget.popwindow.CategoryPopWindow;
import com.garvenix.widget.refreshlayout.OnCheckCanRefreshListener;
import com.garvenix.widget.refreshlayout.OnRefreshListener;
import com.garvenix.widget.refreshlayout.PullToRefreshLayout;

import java.util.HashMap;
import java.util.List;

public class TravelActivity extends BaseActivity implements View.OnClickListener,
        BaseQuickAdapter.RequestLoadMoreListener, ScrollableHelper.ScrollableContainer, ScrollableLayout.OnScrollListener,
        OnCheckCanRefreshListener, OnRefreshListener {
  @BindView(R.id.vp_banner) LoopViewPager vpBanner;
  @BindView(R.id.page_banner)
  PageIndicatorView pageBanner;
  @BindView(R.id.cb_category) CheckBox cbCategory;
  @BindView(R.id.cb_distance) CheckBox cbDistance;
  @BindView(R.id.cb_star) CheckBox cbStar;
  @BindView(R.id.view_content_div)
  View viewContentDiv;
  @BindView(R.id.rv_travel)
  RecyclerView rvTravel;
  @BindView(R.id.scrollableLayout)
  ScrollableLayout scrollableLayout;
  @BindView(R.id.refreshLayout)
  PullToRefreshLayout refreshLayout;
  @BindView(R.id.layout_background)
  LinearLayout layoutBackground;
  @BindView(R.id.cb_area)
  CheckBox cbArea;
  @BindView(R.id.layout_nav_search) LinearLayout layoutNavSearch;
  /**
   * Views inside the empty view inflated in onCreate; they switch it between the "no data" state
   * and the network-error state with a retry action.
   */
  private TextView tvDesc;
  private TextView tvDo;
  private ImageView ivEmpty;

  private LoopPagerAdapter bannerAdapter;
  private TravelAdapter travelAdapter;
  private TravelService travelService;

  private CategoryPopWindow categoryPopWindow;
  private AreaPopWindow areaPopWindow;

  /**
   * Read from config as "first,second": the first part is sent as lat and the second as lng. It is
   * skipped when empty.
   */
  private String lat_lng;
  private String category_parent;
  private String category_child;
  private String city_id;
  /**
   * Sort mode sent as "type": 1 for distance, 2 for star, 0 for none, and 0 is not sent.
   */
  private int type;

  /**
   * 1-based page of the list request. It is raised before a load-more request and lowered again if
   * that request fails, so a retry asks for the same page.
   */
  private int page = 1;

  /**
   * Bumped by reLoadData so list responses from an earlier filter are ignored.
   */
  private int requestSeq;

  @Override
  protected int getLayoutResId() {
    return R.layout.activity_travel;
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    hideNavigationBar();

    travelService = ApiClient.getInstance().create(TravelService.class);

    // Pull-up loading on the refresh layout is turned off; paging goes through the adapter's
    // load-more callback onLoadMoreRequested instead.
    refreshLayout.setCanLoad(false);
    refreshLayout.setOnCheckCanRefreshListener(this);
    refreshLayout.setOnRefreshListener(this);

    bannerAdapter = new LoopPagerAdapter(this, 3);

    travelAdapter = new TravelAdapter();
    rvTravel.setLayoutManager(new LinearLayoutManager(this));
    rvTravel.setAdapter(travelAdapter);

    // The parent is passed only for layout params; with attachToRoot false the view is handed to
    // the adapter as its empty view, not added to the parent.
    View empty = getLayoutInflater().inflate(R.layout.layout_empty, (ViewGroup) rvTravel.getParent(), false);
    tvDesc = empty.findViewById(R.id.tv_desc);
    ivEmpty = empty.findViewById(R.id.iv_empty);
    tvDo = empty.findViewById(R.id.tv_do);
    travelAdapter.setEmptyView(empty);

    travelAdapter.setOnLoadMoreListener(this, rvTravel);
    travelAdapter.setLoadMoreView(new LoadMoreFooterView());

    scrollableLayout.setOnScrollListener(this);
    // From KitKat the nav bar sits one status-bar height lower, so the sticky offset adds that
    // height to the 44 dp bar, so the sticky header stops just below the bar.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
              ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(this, 44));
      layoutParams.setMargins(0, DensityUtil.getStatusBarHeight(this), 0, 0);
      layoutNavSearch.setLayoutParams(layoutParams);
      scrollableLayout.setTopOffset(DensityUtil.getStatusBarHeight(this) + DensityUtil.dp2px(this, 44));
    } else {
      scrollableLayout.setTopOffset(DensityUtil.dp2px(this, 44));
    }
    scrollableLayout.getHelper().setScrollableContainer(this);
    refreshLayout.setOnScrollListener(new PullToRefreshLayout.OnScrollListener() {
      @Override
      public void onScroll(int scrollY, int headerHeight) {
        // A negative scrollY means the list is being pulled down. At exactly headerHeight the bar
        // is hidden. Past it, alpha is headerHeight/|scrollY|: header 100 and scrollY -200 give
        // 0.5. Below headerHeight the alpha is left unchanged.
        if (scrollY < 0){
          if (Math.abs(scrollY) == headerHeight){
            layoutNavSearch.setAlpha(0);
          }else if (headerHeight < Math.abs(scrollY)){
            layoutNavSearch.setAlpha((float) headerHeight / Math.abs(scrollY));
          }
        }else{
          if (scrollableLayout.isSticked()){
            layoutNavSearch.setAlpha(1f);
          }else{
            layoutNavSearch.setAlpha(0.7f);
          }
        }
      }
    });
    rvTravel.addOnItemTouchListener(new OnItemClickListener() {
      @Override
      public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
        TravelBean travelBean = travelAdapter.getItem(position);
        if (travelBean != null){
          TravelDetailActivity.start(context, travelBean.getId());
        }
      }
    });

    // Read once here; later reloads reuse this value.
    lat_lng = (String) application.getConfigUtil().getValue("lat_lng");

    // Both the banner and the list callbacks dismiss this dialog, so whichever finishes first
    // closes it.
    showDialog(getString(R.string.loading_new));

    loadBannerData();
    loadListData();
    StatisticsHelper.recordEvent(this, "event_travel", "周边游");
  }

  private void loadBannerData() {
    // The request is subscribed against lifeCycleSubject with LifeCycleEvent.DESTROY, the same
    // pattern as the list request. A failure leaves the banner area as it was.
    NetUtils.subscribe4(travelService.top(), lifeCycleSubject, LifeCycleEvent.DESTROY, new HttpObserver<List<BannerBean>>(this) {
      @Override
      public void onSuccess(String msg, List<BannerBean> obj) {
        showBanners(msg, obj);
      }

      @Override
      public void onFail(int errorCode, String errorMsg) {

      }

      @Override
      public void onCallback() {
        dismissDialog();
      }

      void showBanners(String msg, List<BannerBean> bannerBeans){
        scrollableLayout.setVisibility(View.VISIBLE);
        bannerAdapter.setImageUrl(bannerBeans);
        vpBanner.setAdapter(bannerAdapter);
        pageBanner.setViewPager(vpBanner);
      }
    });
  }

  private void loadListData(){
    // The blocking dialog is shown only for a first page, and only when scrollableLayout does not
    // report that it can pull to refresh.
    if (page == 1 && !scrollableLayout.isCanPullToRefresh()) {
      showDialog(getString(R.string.loading_new));
    }
    HashMap<String, Object> params = new HashMap<>();
    if(!TextUtils.isEmpty(lat_lng)){
      String[] ll = lat_lng.split(",");
      params.put("lng", ll[1]);
      params.put("lat", ll[0]);
    }
    params.put("page", page);
    if (!TextUtils.isEmpty(category_parent)){
      params.put("category_parent", category_parent);
    }
    if (!TextUtils.isEmpty(category_child)){
      params.put("category_child", category_child);
    }
    if (!TextUtils.isEmpty(city_id)){
      params.put("city_id", city_id);
    }
    // Sorting is sent only when a sort toggle is on.
    if (type > 0){
      params.put("type", type);
    }
    // The sequence at send time. Only the success path compares it; the fail and callback paths
    // run whatever the sequence.
    final int seq = requestSeq;
    NetUtils.subscribe4(travelService.list(params), lifeCycleSubject, LifeCycleEvent.DESTROY, new HttpObserver<List<TravelBean>>(this) {
      @Override
      public void onSuccess(String message, List<TravelBean> data) {
        showTravelList(message, data);
      }

      @Override
      public void onFail(int errorCode, final String errorMsg) {
        // The 200 ms delay matches the success path. On page 1 the empty view turns into an error
        // with a retry link; its click reaches onClick as tv_do, which reloads. On a later page
        // the footer shows a failure and page goes back one.
        rvTravel.postDelayed(new Runnable() {
          @Override
          public void run() {
            if (page == 1){
              ivEmpty.setImageResource(R.mipmap.default_net);
              tvDesc.setText(errorMsg);
              tvDo.setVisibility(View.VISIBLE);
              tvDo.setText(getString(R.string.try_refresh));
              tvDo.setOnClickListener(TravelActivity.this);
            }else{
              travelAdapter.loadMoreFail();
              page--;
            }
          }
        }, 200);
      }

      @Override
      public void onCallback() {
        rvTravel.postDelayed(new Runnable() {
          @Override
          public void run() {
            dismissDialog();
            // Makes visible again the empty view that reLoadData hid. The adapter shows it only
            // while the list has no items.
            travelAdapter.getEmptyView().setVisibility(View.VISIBLE);
            refreshLayout.stopRefresh(true);
            scrollableLayout.setVisibility(View.VISIBLE);
          }
        }, 200);
      }

      void showTravelList(String msg, final List<TravelBean> travelBeans){
        rvTravel.postDelayed(new Runnable() {
          @Override
          public void run() {
            // A newer reload has started since this request was sent, for example requestSeq 3
            // captured and then a sort tap making it 4, so these items would belong to an old
            // filter and are dropped.
            if (seq != requestSeq){
              return;
            }
            if (page == 1 && travelBeans.isEmpty()){
              ivEmpty.setImageResource(R.mipmap.list_icon_empty);
              tvDesc.setText(String.format("%s",getString(R.string.common_empty)));
              tvDo.setVisibility(View.INVISIBLE);
            }
            // Items are appended; reLoadData has already cleared the list for a first page.
            travelAdapter.addData(travelBeans);
            travelAdapter.loadMoreComplete();
            // 20 is taken as the page size: a short page, such as 12 items, ends paging, while
            // exactly 20 keeps the load-more footer active.
            if (travelBeans.size() < 20){
              travelAdapter.loadMoreEnd();
            }
          }
        }, 200);
      }
    });
  }

  /**
   * The order matters: bumping requestSeq first makes pending responses stale. The empty view is
   * hidden so that it does not show "empty" while the new first page loads.
   */
  private void reLoadData(){
    requestSeq++;
    page = 1;
    travelAdapter.setNewData(null);
    travelAdapter.getEmptyView().setVisibility(View.INVISIBLE);
    loadListData();
  }

  private void loadMore() {
    page++;
    loadListData();
  }

  @Override
  @OnClick({R.id.cb_category, R.id.cb_distance, R.id.cb_star, R.id.cb_area, R.id.iv_back, R.id.layout_search})
  public void onClick(View view) {
    switch (view.getId()){
      case R.id.iv_back:
        finish();
        break;
      case R.id.layout_search:
        CommonSearchActivity.start(this, "7");
        break;
      case R.id.cb_category:
        showCategoryPopWindow(view);
        break;
      case R.id.cb_area:
        showAreaPopWindow(view);
        break;
      // Distance and star sorting exclude each other: checking one unchecks the other in code,
      // which does not fire the other's click handler, and type follows the box just tapped.
      case R.id.cb_distance:
        scrollableLayout.scroll2Top();
        cbStar.setChecked(false);
        type = cbDistance.isChecked() ? 1 : 0;
        reLoadData();
        break;
      case R.id.cb_star:
        scrollableLayout.scroll2Top();
        cbDistance.setChecked(false);
        type = cbStar.isChecked() ? 2 : 0;
        reLoadData();
        break;
      // tv_do is not in the @OnClick list; onFail sets this activity as its listener directly.
      case R.id.tv_do:
        reLoadData();
        break;
    }
  }

  @Override
  public void onRefresh() {
    // Pull-to-refresh drops every filter before reloading both the banner and the list.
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

  /**
   * Lets the refresh layout start a pull only when scrollableLayout reports it can pull to
   * refresh.
   */
  @Override
  public boolean checkCanDoRefresh() {
    return scrollableLayout.isCanPullToRefresh();
  }

  @Override
  public void onScroll(int currentY, int maxY) {
    // Fades the header background in as the layout scrolls; the nav bar never drops below 0.7. For
    // example currentY 150 of maxY 300 gives background 0.5 and bar 0.7, and 270 gives 0.9 for
    // both.
    float ratio = 1f * currentY / maxY;
    layoutBackground.setAlpha(ratio);
    layoutNavSearch.setAlpha(ratio > 0.7f ? ratio : 0.7f);
  }

  @Override
  public View getScrollableView() {
    return rvTravel;
  }

  private void showCategoryPopWindow(View view){
    scrollableLayout.scroll2Top();
    // The pop-up is built once from local category data and reused; the listeners are set again on
    // each show so they act on the checkbox passed in.
    if (categoryPopWindow == null){
      categoryPopWindow = new CategoryPopWindow(this, LocalDatabase.getInstance(this).loadCategories(String.valueOf(7)));
    }
    final CheckBox checkBox = (CheckBox) view;
    categoryPopWindow.setOnCategoryItemClickListener(new CategoryPopWindow.OnCategoryItemClickListener() {
      @Override
      public void onCategoryClick(String parentName, String categoryId, String categoryName) {
        // The parent is sent by name and the child by id, both as chosen in the pop-up, and the
        // box shows the child's name.
        category_parent = parentName;
        category_child = categoryId;
        checkBox.setText(categoryName);
        reLoadData();
      }
    });
    categoryPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
      @Override
      public void onDismiss() {
        // Closing the pop-up, with or without a pick, unchecks its box.
        checkBox.setChecked(false);
      }
    });
    categoryPopWindow.showAsDropDown(viewContentDiv);
  }

  private void showAreaPopWindow(View view){
    scrollableLayout.scroll2Top();
    // Built once from local area data and reused, like the category pop-up.
    if (areaPopWindow == null){
      areaPopWindow = new AreaPopWindow(this, LocalDatabase.getInstance(this).loadCategoryAreas());
    }
    final CheckBox checkBox = (CheckBox) view;
    areaPopWindow.setOnCityClickListener(new AreaPopWindow.OnCityClickListener() {
      @Override
      public void onCityClick(String cityId, String cityPinyin, String cityName) {
        city_id = cityId;
        checkBox.setText(cityName);
        reLoadData();
      }
    });
    areaPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
      @Override
      public void onDismiss() {
        checkBox.setChecked(false);
      }
    });
    areaPopWindow.showAsDropDown(viewContentDiv);
  }

  /**
   * Clears only the filters and their boxes; page, requestSeq and the list are left to reLoadData.
   */
  private void reset(){
    type = 0;
    cbCategory.setChecked(false);
    cbDistance.setChecked(false);
    cbArea.setChecked(false);
    cbStar.setChecked(false);
    cbCategory.setText(R.string.filter_category);
    cbArea.setText(R.string.filter_area);
    category_parent = null;
    category_child = null;
    city_id = null;
  }
}
