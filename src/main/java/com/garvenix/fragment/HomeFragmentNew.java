/*
 * Runs the home screen: it sets up a four-column menu grid, tabbed DragHomeFragment pages, a
 * looping banner and pull-to-refresh, and fades the search bar and header background as the user
 * scrolls. Top content is first drawn from the cached "home_top" JSON, then reloaded from the
 * network and cached again. Location starts through the permission helper: needLocationPermission
 * calls startLocation, each fix is saved as "lat_lng" and reverse geocoded into "location", and
 * then updates stop. An "action_refresh_location" local broadcast restarts this chain, and the
 * next successful address is announced once as "action_location_success".
 */
package com.garvenix.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Address;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.garvenix.R;
import com.garvenix.activity.DiscountActivity;
import com.garvenix.activity.FoodActivityNew;
import com.garvenix.activity.ListActivity;
import com.garvenix.activity.SearchActivity;
import com.garvenix.activity.TravelActivity;
import com.garvenix.adapter.LazyPageAdapter;
import com.garvenix.adapter.LoopPagerAdapter;
import com.garvenix.adapter.MenuAdapter;
import com.garvenix.bean.HomeTopBean;
import com.garvenix.bean.MenuBean;
import com.garvenix.glide.GlideUtil;
import com.garvenix.net.ApiClient;
import com.garvenix.net.BaseService;
import com.garvenix.net.HttpObserver;
import com.garvenix.net.LifeCycleEvent;
import com.garvenix.net.NetUtils;
import com.garvenix.util.CommonUtils;
import com.garvenix.util.DensityUtil;
import com.garvenix.util.JsonUtil;
import com.garvenix.util.MapHelper;
import com.garvenix.util.ResultCallback;
import com.garvenix.util.StatisticsHelper;
import com.garvenix.util.ToastUtil;
import com.garvenix.widget.ScrollableLayout;
import com.garvenix.widget.dialog.AlertDialog;
import com.garvenix.widget.loop.LoopViewPager;
import com.garvenix.widget.pageindicator.PageIndicatorView;
import com.garvenix.widget.refreshlayout.OnCheckCanRefreshListener;
import com.garvenix.widget.refreshlayout.OnRefreshListener;
import com.garvenix.widget.refreshlayout.PullToRefreshLayout;
import com.garvenix.widget.tablayout.OnTabSelectListener;
import com.garvenix.widget.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class HomeFragmentNew extends BaseFragment implements LocationListener,
        ScrollableLayout.OnScrollListener, OnCheckCanRefreshListener, OnRefreshListener, OnTabSelectListener {

    @BindView(R.id.rv_menu)
    RecyclerView rvMenu;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.loopVp)
    LoopViewPager loopVp;
    @BindView(R.id.iv_banner)
    ImageView ivBanner;
    @BindView(R.id.refreshLayout)
    PullToRefreshLayout refreshLayout;
    @BindView(R.id.scrollableLayout)
    ScrollableLayout scrollableLayout;
    @BindView(R.id.layout_background)
    LinearLayout layoutBackground;
    @BindView(R.id.layout_search)
    LinearLayout layoutSearch;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.page_banner)
    PageIndicatorView pageBanner;
    @BindView(R.id.tab_sliding)
    SlidingTabLayout tabSliding;

    /**
     * Created in onActivityCreated before the cached data is applied, so setData can always fill
     * it.
     */
    LoopPagerAdapter loopPagerAdapter;

    /**
     * Holds one page for each entry of the home_drag_text array, and its index matches the tab
     * position. onScroll reads indexes 0 and 1 directly.
     */
    List<DragHomeFragment> fragments;

    private LocationManager locationManager;
    private BroadcastReceiver receiver;
    private static final int REQUEST_LOCATION_CODE = 200;
    /**
     * Set only by the refresh receiver and cleared after one success broadcast, so fixes from the
     * initial permission flow are stored but not announced.
     */
    boolean isNeedSendBroadCast;

    /**
     * Index into the hot-word keys for the search hint. It is reset to 0 whenever fresh network
     * data arrives.
     */
    private int hotWordPosition = 0;
    /**
     * Last parsed top content, null until setData succeeds; the click and hint code check it
     * before use.
     */
    private HomeTopBean topBean;

    public static HomeFragmentNew newInstance() {
        Bundle args = new Bundle();
        HomeFragmentNew fragment = new HomeFragmentNew();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_home_new;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must be built before setData runs at the end of this method, or applying cached data
        // would find no adapter.
        loopPagerAdapter = new LoopPagerAdapter(getActivity(), 0);

        // The grid has 4 columns, and initMenuData supplies 8 items, so the menu fills two rows.
        rvMenu.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        rvMenu.setAdapter(new MenuAdapter(R.layout.item_meun, initMenuData()));

        String[] drags = getResources().getStringArray(R.array.home_drag_text);
        fragments = new ArrayList<>();
        for (int i = 0; i < drags.length; i++) {
            fragments.add(DragHomeFragment.newInstance(i));
        }
        LazyPageAdapter adapter = new LazyPageAdapter(getFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        tabSliding.setViewPager(viewPager, drags);
        tabSliding.setOnTabSelectListener(this);

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnCheckCanRefreshListener(this);
        // The first page starts as the scroll target, which matches tab 0; onTabSelect swaps the
        // target on tab changes.
        scrollableLayout.getHelper().setScrollableContainer(fragments.get(0));
        scrollableLayout.setOnScrollListener(this);

        // The header background starts fully transparent, and onScroll raises its alpha as the
        // header collapses.
        layoutBackground.setAlpha(0);

        // From KitKat on, the search bar is pushed below the status bar. Its top margin is 15dp
        // plus the status bar, its height is 29dp and its bottom margin is 15dp, which together
        // make the 59dp (plus status bar) top offset set below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtil.dp2px(getActivity(), 29f));
            int padding = DensityUtil.dp2px(getActivity(), 15f);
            layoutParams.setMargins(padding * 2, padding + DensityUtil.getStatusBarHeight(getActivity()),
                    padding * 2, padding);
            layoutSearch.setLayoutParams(layoutParams);

            scrollableLayout.setTopOffset(DensityUtil.getStatusBarHeight(getActivity()) +
                    DensityUtil.dp2px(getActivity(), 59f));
        } else {
            scrollableLayout.setTopOffset(DensityUtil.dp2px(getActivity(), 59f));
        }

        refreshLayout.setOnScrollListener(new PullToRefreshLayout.OnScrollListener() {
            @Override
            public void onScroll(int scollY, int headerHeight) {
                // A negative scroll value means the layout is pulled down. At exactly the header
                // height the bar is hidden. Past it, alpha is header/|scroll|, so a 100px header
                // pulled 200px gives 0.5. Shorter pulls leave the alpha unchanged.
                if (scollY < 0) {
                    if (Math.abs(scollY) == headerHeight) {
                        layoutSearch.setAlpha(0);
                    } else if (headerHeight < Math.abs(scollY)) {
                        layoutSearch.setAlpha(headerHeight * 1.0f / Math.abs(scollY));
                    }
                } else {
                    // When the layout is not pulled, the bar is opaque if the header is stuck and
                    // 0.7 otherwise, the same floor that onScroll uses.
                    if (scrollableLayout.isSticked()) {
                        layoutSearch.setAlpha(1);
                    } else {
                        layoutSearch.setAlpha(0.7f);
                    }
                }
            }
        });

        rvMenu.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Positions follow the order in initMenuData. Items 0–4 open the list screen with
                // their own position, and items 5–7 open dedicated screens and record a statistics
                // event.
                switch (position) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        ListActivity.start(getActivity(), position);
                        break;
                    case 5:
                        startActivity(new Intent(getActivity(), FoodActivityNew.class));
                        StatisticsHelper.recordEvent(getContext(), "event_food", "附近美食");
                        break;
                    case 6:
                        startActivity(new Intent(getActivity(), DiscountActivity.class));
                        StatisticsHelper.recordEvent(getContext(), "event_discount", "附近优惠");
                        break;
                    case 7:
                        startActivity(new Intent(getActivity(), TravelActivity.class));
                        StatisticsHelper.recordEvent(getContext(), "event_travel", "周边游");
                        break;
                }
            }
        });

        // If the permissions are already granted, this leads to needLocationPermission and
        // startLocation; otherwise it requests them.
        HomeLocationPermissions.checkLocationPermission(this);
        registerBroadCastReceiver();

        // Cached JSON from the last successful load is shown at once, and loadHomeData then
        // replaces it.
        String topStr = (String) application.getConfigUtil().getValue("home_top");
        if (!TextUtils.isEmpty(topStr)) {
            setData(topStr);
        }
        loadHomeData();
    }

    private void loadHomeData() {
        BaseService baseService = ApiClient.getInstance().create(BaseService.class);
        // The request is tied to the DESTROY lifecycle event, so its callbacks are dropped once
        // the fragment is destroyed.
        NetUtils.subscribe4(baseService.homeTop(), lifeCycleSubject, LifeCycleEvent.DESTROY,
                new HttpObserver<String>(getActivity()) {
                    @Override
                    public void onSuccess(String msg, String data) {
                        // The index is reset before parsing so the new key list is read from its
                        // first word.
                        hotWordPosition = 0;
                        setData(data);
                        // The raw JSON is saved so the next launch can show it before the network
                        // answers.
                        application.getConfigUtil().putValue("home_top", data);
                    }

                    @Override
                    public void onCallback() {
                        // Ends the refresh indicator that onRefresh started.
                        refreshLayout.stopRefresh(true);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        ToastUtil.showToast(HomeFragmentNew.this.getActivity(), msg);
                    }
                });
    }

    /**
     * Each section of the parsed data is optional. An empty or absent banner list leaves the
     * previous banner in place. The hint shows the key at hotWordPosition without advancing it;
     * only setHotWord advances.
     */
    private void setData(String topStr) {
        topBean = JsonUtil.fromJson(topStr, HomeTopBean.class);
        if (topBean != null) {
            if (topBean.getBanner() != null && !topBean.getBanner().isEmpty()) {
                loopPagerAdapter.setImageUrl(topBean.getBanner());
                loopVp.setAdapter(loopPagerAdapter);
                pageBanner.setViewPager(loopVp);
            }

            if (topBean.getKeys() != null && topBean.getKeys().size() > 0) {
                tvSearch.setHint(topBean.getKeys().get(hotWordPosition).getWords());
            }
            if (topBean.getMidel() != null) {
                GlideUtil.loadBanner(getActivity(), true, topBean.getMidel().getImage(), ivBanner,
                        DiskCacheStrategy.SOURCE);
            }
        }
    }

    /**
     * A pull reloads the shared top data and only the page currently shown under the tabs.
     */
    @Override
    public void onRefresh() {
        loadHomeData();
        fragments.get(viewPager.getCurrentItem()).lazyLoad();
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public boolean checkCanDoRefresh() {
        // Pull-to-refresh is allowed only when the scrollable layout reports that it can start
        // one.
        return scrollableLayout.isCanPullToRefresh();
    }

    @Override
    public void onTabSelect(int position) {
        // The header scroll now follows the visible page, so collapsing and expanding track the
        // list the user actually sees.
        scrollableLayout.getHelper().setScrollableContainer(fragments.get(position));
        // Tab 0 is logged as the "fresh" event and any other tab as the "near" event.
        StatisticsHelper.recordEvent(getContext(),
                position == 0 ? "event_fresh" : "event_near", position == 0 ? "新鲜" : "附近");
    }

    @Override
    public void onTabReselect(int position) {
    }

    @Override
    public void onScroll(int currentY, int maxY) {
        //悬浮
        float alhpa = currentY * 1.0f / maxY;
        // The ratio runs from 0 (expanded) to 1 (collapsed). For example, currentY 30 with maxY 60
        // gives a half-transparent background and keeps the search bar at its 0.7 floor, while
        // 0.85 sets both views to 0.85.
        layoutBackground.setAlpha(alhpa);
        if (alhpa > 0.7) {
            layoutSearch.setAlpha(alhpa);
        } else {
            layoutSearch.setAlpha(0.7f);
        }

        // Until the header is fully collapsed, both pages are held at their top, so their lists
        // cannot scroll while the header is still visible.
        if (alhpa < 1.0f) {
            fragments.get(0).scrollToTop();
            fragments.get(1).scrollToTop();
        }
    }

    /**
     * The order of these items defines the positions handled by the menu click switch.
     */
    private List<MenuBean> initMenuData() {
        List<MenuBean> menuBeans = new ArrayList<>();
        menuBeans.add(new MenuBean(getString(R.string.second), R.mipmap.home_icon_second));
        menuBeans.add(new MenuBean(getString(R.string.car), R.mipmap.home_icon_vehicle));
        menuBeans.add(new MenuBean(getString(R.string.work), R.mipmap.home_icon_work));
        menuBeans.add(new MenuBean(getString(R.string.house), R.mipmap.home_icon_housing));
        menuBeans.add(new MenuBean(getString(R.string.local), R.mipmap.home_icon_service));
        menuBeans.add(new MenuBean(getString(R.string.food), R.mipmap.home_icon_food));
        menuBeans.add(new MenuBean(getString(R.string.discount), R.mipmap.home_icon_preferential));
        menuBeans.add(new MenuBean(getString(R.string.tourism), R.mipmap.home_icon_tourism));
        return menuBeans;
    }

    /**
     * Shows the current key and then advances with wraparound. With 3 keys, successive calls show
     * keys 0, 1, 2 and then 0 again.
     */
    private void setHotWord() {
        if (topBean != null && topBean.getKeys() != null && topBean.getKeys().size() > 0) {
            tvSearch.setHint(topBean.getKeys().get(hotWordPosition).getWords());
            hotWordPosition++;
            if (hotWordPosition == topBean.getKeys().size()) {
                hotWordPosition = 0;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the screen rotates the search hint to the next hot word.
        setHotWord();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any pending location updates and removes the receiver that
        // registerBroadCastReceiver added in onActivityCreated.
        stopLocation();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
    }

    /**
     * The manager is looked up again after stopLocation clears it. The network provider is
     * preferred over GPS, and a 0 ms / 0 m request delivers every fix. With neither provider
     * enabled, the settings screen opens instead.
     */
    private void startLocation() {
        if (locationManager == null) {
            locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        }

        try {
            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this);
            } else if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
            } else {
                openGPS();
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clearing the manager makes later calls do nothing and makes startLocation fetch a new one.
     */
    private void stopLocation() {
        if (locationManager != null) {
            try {
                locationManager.removeUpdates(this);
                locationManager = null;
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
    }

    private void getLocation(double latitude, double longitude) {
        MapHelper.reverseGeocode(getContext(), latitude, longitude, new ResultCallback<Address>() {
            @Override
            public void onResult(boolean error, Address address) {
                // Updates stop after the first geocode result, success or not, so each
                // startLocation yields at most one stored address.
                stopLocation();
                if (!error) {
                    // Stored as "adminArea,locality,subLocality", and the same string is sent in
                    // the broadcast.
                    String str = address.getAdminArea() + "," + address.getLocality() + "," + address.getSubLocality();
                    application.getConfigUtil().putValue("location", str);
                    if (isNeedSendBroadCast) {
                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(
                                new Intent("action_location_success").putExtra("data", str));
                        isNeedSendBroadCast = false;
                    }
                }
            }
        });
    }

    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            double lat = location.getLatitude();
            double lng = location.getLongitude();
            // The raw "lat,lng" pair is saved before geocoding, so coordinates persist even if
            // reverse geocoding fails.
            application.getConfigUtil().putValue("lat_lng", lat + "," + lng);
            getLocation(lat, lng);
        }
    }

    /**
     * The remaining listener callbacks are required by LocationListener and are left empty.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    private void registerBroadCastReceiver() {
        IntentFilter filter = new IntentFilter("action_refresh_location");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The flag is set before starting, so the geocode result triggered by this request
                // gets broadcast.
                isNeedSendBroadCast = true;
                startLocation();
            }
        };
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, filter);
    }

    private void openGPS() {
        // The toast explains why the location settings screen is about to open, and
        // REQUEST_LOCATION_CODE lets onActivityResult recognise the return.
        ToastUtil.showToastRes(getActivity(), R.string.location_disabled);
        Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivityForResult(intent, REQUEST_LOCATION_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_LOCATION_CODE:
                // The settings screen sets no result, so returning from it arrives as
                // RESULT_CANCELED and location is retried if a provider is now enabled.
                if (resultCode == Activity.RESULT_CANCELED) {
                    // A fresh manager is used here because the field may be null at this point.
                    LocationManager lm = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
                    if (lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                            || lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        startLocation();
                    }
                }
                break;
        }
    }

    @NeedsPermission({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void needLocationPermission() {
        // Reached through the permission helper only once the location permissions are granted.
        startLocation();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the grant results to the helper, which calls either needLocationPermission or
        // permissionDenied.
        HomeLocationPermissions.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @OnPermissionDenied({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void permissionDenied() {
        // Shown with a single confirm button.
        new AlertDialog(getActivity(), "请打开定位相关权限,否则有些功能将无法正常使用!",
                new String[]{getString(R.string.sure)}).show();
    }

    @OnClick({R.id.layout_search, R.id.iv_banner})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_search:
                // Passes -1 and the hint currently displayed, so the search screen starts from the
                // rotating hot word.
                SearchActivity.start(getActivity(), -1, tvSearch.getHint().toString());
                break;
            case R.id.iv_banner:
                // The click is logged whenever middle-banner data exists, but navigation happens
                // only when both grand_id and id are non-empty.
                if (topBean != null && topBean.getMidel() != null) {
                    StatisticsHelper.recordEvent(getContext(), "event_banner_home_middle", "主页中间banner" );
                    String type = topBean.getMidel().getGrand_id();
                    String bannerId=topBean.getMidel().getId();
                    if(!TextUtils.isEmpty(bannerId)&&!TextUtils.isEmpty(type)) {
                        CommonUtils.openTarget(getActivity(), type, bannerId);
                    }
                }
                break;
        }
    }
}
