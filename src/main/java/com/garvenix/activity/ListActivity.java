/*
 * Shows a two-column grid of listings for one category or a keyword search, loaded page by page
 * from the server and narrowed by area, subcategory, price range and sort order. onCreate reads
 * the category and keyword extras, builds the adapter with its empty and load-more views, and
 * calls loadData for page 1. Each filter control or popup stores its choice in a field (city_id,
 * level_id, cate_id, price, type) and calls reloadData, while reaching the end of the list calls
 * onLoadMoreRequested for the next page. Results are applied 200 ms later on the list's handler
 * and are dropped if a reload happened in between. onNewIntent swaps in the new intent, resets the
 * filters and reloads, and a local broadcast receiver passes location results to the open area
 * popup.
 */
package com.garvenix.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.garvenix.R;
import com.garvenix.adapter.CommonListAdapter;
import com.garvenix.bean.CommonListBean;
import com.garvenix.net.ApiClient;
import com.garvenix.net.FiveService;
import com.garvenix.net.HttpObserver;
import com.garvenix.net.LifeCycleEvent;
import com.garvenix.net.NetUtils;
import com.garvenix.util.DensityUtil;
import com.garvenix.util.DipDividerDecoration;
import com.garvenix.util.JsonUtil;
import com.garvenix.util.LocalDatabase;
import com.garvenix.util.ResultCallback;
import com.garvenix.util.StatisticsHelper;
import com.garvenix.widget.LoadMoreFooterView;
import com.garvenix.widget.divider.DividerItemDecoration;
import com.garvenix.widget.popwindow.AreaPopWindow;
import com.garvenix.widget.popwindow.CategoryPopWindow;
import com.garvenix.widget.popwindow.PricePopWindow;

import java.util.HashMap;
import java.util.List;

public class ListActivity extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener {


    /**
     * Intent extra keys. The keyword is read back from getIntent() on every request rather than
     * cached, so after onNewIntent the new keyword applies.
     */
    private static final String ARG_CATEGORY="category";
    private static final String ARG_KEYWORD ="keyWord";


    /**
     * Views inside the separately inflated empty layout, found by hand in onCreate; loadItems and
     * onFail switch them between the no-results and network-error states.
     */
    private ImageView ivEmpty;
    private TextView tvDesc;
    private TextView tvDo;

    /**
     * An empty keyword makes loadData call the plain list endpoint instead of the search endpoint.
     */
    public static void start(Context context,int type){
        start(context,type,"");
    }

    public static void start(Context context,int type,String keyWord){
        Intent intent=new Intent(context,ListActivity.class);
        intent.putExtra(ARG_CATEGORY,type);
        intent.putExtra(ARG_KEYWORD,keyWord);
        context.startActivity(intent);
    }

    @BindView(R.id.cb_Area)
    CheckBox cbArea;
    @BindView(R.id.cb_category)
    CheckBox cbCategory;
    @BindView(R.id.cb_time)
    CheckBox cbTime;
    @BindView(R.id.cb_distance)
    CheckBox cbDistance;
    @BindView(R.id.cb_price)
    CheckBox cbPrice;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.layout_header)
    LinearLayout layoutHeader;
    @BindView(R.id.view_content_div)
    View viewContentDiv;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.iv_top)
    ImageView ivTop;
    @BindView(R.id.layout_root)
    LinearLayout layoutRoot;

    CommonListAdapter commonListAdapter;
    /**
     * Each popup is created on first open and reused afterwards, so it keeps its own selection
     * state between openings.
     */
    private CategoryPopWindow categoryPopWindow;
    private AreaPopWindow areaPopWindow;
    private PricePopWindow pricePopWindow;

    private GridLayoutManager layoutManager;

    /**
     * One-based page number. onLoadMoreRequested increments it before fetching, and onFail
     * decrements it on later pages so the next load-more asks for the same page again.
     */
    private int page = 1;

    /**
     * Bumped by reloadData so list responses from an earlier filter are ignored.
     */
    private int requestSeq;

    // sort order: -2 none, -1 by distance, 0 by time, 1/2 by price
    private int type = -2;
    /**
     * Set together by the area popup; a null or empty value leaves the parameter out of the
     * request.
     */
    private String city_id;
    private String level_id;

    private String cate_id;

    /**
     * Raw value from the price popup, sent to the server unchanged.
     */
    private String price;


    private FiveService fiveService;

    private BroadcastReceiver receiver;

    /**
     * Category index from the intent, -1 when absent. It is sent as grand_id = category + 1 (so -1
     * sends 0), hides the category filter when -1, and picks the analytics event.
     */
    private int category;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_list_common;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideNavigationBar();
        // The service must exist before loadData runs at the end of onCreate.
        fiveService = ApiClient.getInstance().create(FiveService.class);
        DensityUtil.StatusBarLightMode(this);
        DensityUtil.setPaddingToView(this, layoutRoot);
        layoutRoot.setBackgroundColor(Color.parseColor("#f9f9f9"));
        category=getIntent().getIntExtra(ARG_CATEGORY,-1);

        String keyWord=getIntent().getStringExtra(ARG_KEYWORD);
        commonListAdapter = new CommonListAdapter();
        // getScrollYDistance relies on this manager to find the first visible item.
        layoutManager = new GridLayoutManager(this, 2);
        rvList.setLayoutManager(layoutManager);
        rvList.setAdapter(commonListAdapter);
        commonListAdapter.setLoadMoreView(new LoadMoreFooterView());

        // Inflated against the list's parent for layout params but not attached; the adapter shows
        // it when it has no items.
        View view=getLayoutInflater().inflate(R.layout.layout_empty,(ViewGroup) rvList.getParent(),false);
        tvDesc = (TextView)view.findViewById(R.id.tv_desc);
        ivEmpty = (ImageView)view.findViewById(R.id.iv_empty);
        tvDo = (TextView)view.findViewById(R.id.tv_do);
        commonListAdapter.setEmptyView(view);

        commonListAdapter.setOnLoadMoreListener(this,rvList);

        DividerItemDecoration decoration = new DividerItemDecoration();
        decoration.setDividerLookup(new DipDividerDecoration(this, 10, -11));
        rvList.addItemDecoration(decoration);

        registerBroadCastReceiver();

        // The item's grand_id is parsed as an int and reduced by one, turning it back into the
        // zero-based category index used by start; a non-numeric grand_id throws
        // NumberFormatException.
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                CommonListBean commonListBean = commonListAdapter.getItem(position);
                if (commonListBean != null) {
                    DetailActivity.start(ListActivity.this, commonListBean.getId(), Integer.parseInt(commonListBean.getGrand_id()) - 1);
                }

            }
        });

        // Shows the back-to-top button once the estimated scroll offset passes 3000 px, and hides
        // it again below that.
        rvList.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (getScrollYDistance() > 3000) {
                    ivTop.setVisibility(View.VISIBLE);
                } else {
                    ivTop.setVisibility(View.INVISIBLE);
                }
            }
        });

        if (category==-1){
            cbCategory.setVisibility(View.GONE);
        }

        tvSearch.setText(keyWord);

        loadData();
        onEvent();
    }

    /**
     * Records one analytics event for categories 0 to 4; any other value, including -1, records
     * nothing.
     */
    private void onEvent() {
        switch (category) {
            case 0:
                StatisticsHelper.recordEvent(this, "event_idleuse", "闲置二手");
                break;
            case 1:
                StatisticsHelper.recordEvent(this, "event_idlecar", "新旧车辆");
                break;
            case 2:
                StatisticsHelper.recordEvent(this, "event_job", "工作招聘");
                break;
            case 3:
                StatisticsHelper.recordEvent(this, "event_house", "房屋出租");
                break;
            case 4:
                StatisticsHelper.recordEvent(this, "event_local", "本地服务");
                break;
        }
    }


    /**
     * Builds the request map from the current filters. Example: category 2, city_id "5", type 1,
     * page 3 gives grand_id 3, the keyword as search, city_id 5, type 1 and page 3.
     */
    private void loadData(){
        // Only the first page shows the blocking dialog; later pages rely on the load-more footer.
        if(page==1)
            showDialog(getString(R.string.loading));
        HashMap<String,Object> data = new HashMap<>();
        data.put("grand_id", category+1);
        data.put("search", getIntent().getStringExtra(ARG_KEYWORD));
        if (!TextUtils.isEmpty(city_id)) {
            data.put("city_id", city_id);
        }
        if (!TextUtils.isEmpty(level_id)) {
            data.put("level", level_id);
        }
        if (!TextUtils.isEmpty(cate_id)) {
            data.put("cate_id", cate_id);
        }
        if(!TextUtils.isEmpty(price)) {
            data.put("price", price);
        }
        // Type -2 sends no sort. Type -1 sends the stored "lat_lng" config split at the comma,
        // e.g. "31.2,121.4" gives lat 31.2 and lng 121.4, and sends nothing if no location is
        // stored. Other values are sent as type.
        if (type > -2) {
            if (type == -1) {
                String lat_lng = (String) application.getConfigUtil().getValue("lat_lng");
                if (!TextUtils.isEmpty(lat_lng)) {
                    String[] splits = lat_lng.split(",");
                    data.put("lat", splits[0]);
                    data.put("lng", splits[1]);
                }
            } else {
                data.put("type", type);
            }
        }
        data.put("page", page);
        // Snapshot of the sequence number, compared inside loadItems against the field to detect a
        // reload made after this request started.
        final int seq = requestSeq;

        // The observable is bound to the activity's lifecycle subject with the DESTROY event;
        // which endpoint is used depends only on whether the intent's keyword is empty.
        NetUtils.subscribe4(TextUtils.isEmpty(getIntent().getStringExtra(ARG_KEYWORD)) ? fiveService.list(data)
                : fiveService.listSearch(data), this.lifeCycleSubject, LifeCycleEvent.DESTROY, new HttpObserver(this) {
            @Override
            public void onSuccess(String message, Object data) {
                loadItems(message, (String) data);
            }

            // After 200 ms, dismisses the dialog and makes the empty view visible again, since
            // reloadData hid it for the duration of the fetch.
            @Override
            public void onCallback() {
                rvList.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissDialog();
                        commonListAdapter.getEmptyView().setVisibility(View.VISIBLE);
                    }
                },200);
            }

            // Runs after the same 200 ms delay as onCallback, on the list's handler thread.
            public void loadItems(String status, final String data) {
                rvList.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (seq != requestSeq) {
                            return;
                        }
                        List<CommonListBean> commonListBeen = JsonUtil.fromJsonList(data, CommonListBean.class);
                        // An empty first page switches the empty view to the search-empty image
                        // and text and hides the retry button.
                        if (page == 1 && commonListBeen.isEmpty()) {
                            ivEmpty.setImageResource(R.mipmap.list_icon_empty);
                            tvDesc.setText(String.format("%s", getString(R.string.search_empty)));
                            tvDo.setVisibility(View.INVISIBLE);
                        }
                        // Items are appended; for page 1 the adapter was already emptied by
                        // reloadData or is still empty from onCreate.
                        commonListAdapter.addData(commonListBeen);
                        commonListAdapter.loadMoreComplete();
                        // A page of fewer than 20 items is taken as the last one: 20 items keep
                        // load-more on, 7 items end it.
                        if (commonListBeen.size() < 20) {
                            commonListAdapter.loadMoreEnd();
                        }
                    }
                },200);
            }

            // A first-page failure shows the error message and a retry button wired to this
            // activity's onClick, whose tv_do case reloads. A later-page failure marks the footer
            // failed and rolls back the page number.
            @Override
            public void onFail(int errorCode, String errorMsg) {
                if (page == 1) {
                    ivEmpty.setImageResource(R.mipmap.default_net);
                    tvDesc.setText(errorMsg);
                    tvDo.setVisibility(View.VISIBLE);
                    tvDo.setText(getString(R.string.try_refresh));
                    tvDo.setOnClickListener(ListActivity.this);
                } else {
                    commonListAdapter.loadMoreFail();
                    page--;
                }
            }
        });
    }

    /**
     * Estimates vertical scroll as first visible position times that item's height, minus its top.
     * Example: position 6, height 500, top -120 gives 3000 + 120 = 3120, which shows the
     * back-to-top button.
     */
    private int getScrollYDistance() {
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = layoutManager.findViewByPosition(position);
        int itemHeight = firstVisiableChildView.getHeight();
        return (position) * itemHeight - firstVisiableChildView.getTop();
    }

    /**
     * Called by the adapter when the load-more footer is reached.
     */
    @Override
    public void onLoadMoreRequested() {
        page++;
        loadData();
    }

    /**
     * The sequence is bumped first so delayed results from the old filter are dropped. The list is
     * cleared and the empty view is hidden so it does not show while the new first page loads.
     */
    private void reloadData(){
        requestSeq++;
        page = 1;
        commonListAdapter.setNewData(null);
        commonListAdapter.getEmptyView().setVisibility(View.INVISIBLE);
        loadData();
    }

    /**
     * tv_do is not bound here; its listener is set in onFail, and it reaches the same switch.
     */
    @OnClick({R.id.iv_back,R.id.tv_search,R.id.tv_filter,R.id.cb_Area,R.id.cb_category,R.id.cb_time,R.id.cb_distance,R.id.cb_price,R.id.iv_top})
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_search:
                SearchActivity.start(this,category, getIntent().getStringExtra(ARG_KEYWORD));
                break;
            case R.id.tv_filter:
                showPricePopWindow();
                break;
            case R.id.cb_Area:
                showAreaPopWindow(v);
                break;
            case R.id.cb_category:
                showCategoryPopWindow(v);
                break;
            case R.id.cb_time:
                // Time and distance sorts exclude each other, and choosing either returns the
                // price icon to its neutral state.
                cbTime.setChecked(true);
                cbDistance.setChecked(false);
                cbPrice.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.list_price, 0);
                type = 0;
                reloadData();
                break;
            case R.id.cb_distance:
                cbDistance.setChecked(true);
                cbTime.setChecked(false);
                cbPrice.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.list_price, 0);
                type = -1;
                reloadData();
                break;
            case R.id.cb_price:
                // Each tap flips the checkbox, so price sort alternates between 1 (checked, high
                // icon) and 2 (unchecked, low icon).
                CheckBox checkBox = (CheckBox) v;
                boolean isSelected = checkBox.isChecked();
                if (isSelected)
                    type = 1;
                else
                    type = 2;
                int priceDrawable = R.mipmap.list_price;
                if (type == 0) {
                    priceDrawable = R.mipmap.list_price;
                } else if (type == 1) {
                    priceDrawable = R.mipmap.list_price_high;
                } else if (type == 2) {
                    priceDrawable = R.mipmap.list_price_low;
                }
                cbPrice.setCompoundDrawablesWithIntrinsicBounds(0, 0, priceDrawable, 0);
                cbDistance.setChecked(false);
                cbTime.setChecked(false);
                reloadData();
                break;
            case R.id.iv_top:
                // Jumps straight to the first item with no animation.
                layoutManager.scrollToPositionWithOffset(0, 0);
                break;
            case R.id.tv_do:
                reloadData();
                break;
        }
    }



    /**
     * Forwards the "data" extra of each location broadcast to the area popup, but only while that
     * popup is showing.
     */
    private void registerBroadCastReceiver() {
        IntentFilter intentFilter = new IntentFilter("action_location_success");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (areaPopWindow != null && areaPopWindow.isShowing()) {
                    areaPopWindow.setLocation(intent.getStringExtra("data"));
                }
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);
    }

    /**
     * The callback, set once at creation, stores the chosen price and reloads; the popup drops
     * down below the header.
     */
    private void showPricePopWindow() {
        if (pricePopWindow == null) {
            pricePopWindow = new PricePopWindow(this);
            pricePopWindow.setCallBack(new ResultCallback<String>() {
                @Override
                public void onResult(boolean success, String data) {
                    price = data;
                    reloadData();
                }
            });
        }
        pricePopWindow.showAsDropDown(layoutHeader);
    }

    private void showAreaPopWindow(View view) {
        if (null == areaPopWindow) {
            // Areas are loaded from the local database once, when the popup is first created.
            areaPopWindow = new AreaPopWindow(this, LocalDatabase.getInstance(this).loadCategoryAreas());
        }
        final CheckBox checkBox = (CheckBox) view;
        // Listeners are set again on every open so they refer to the checkbox that opened the
        // popup.
        areaPopWindow.setOnCityClickListener(new AreaPopWindow.OnCityClickListener() {
            @Override
            public void onCityClick(String city_id, String level_id, String area) {
                ListActivity.this.city_id = city_id;
                ListActivity.this.level_id = level_id;
                checkBox.setText(area);
                reloadData();
            }

        });
        // Unchecking on dismiss makes the checkbox's checked state mean only that its popup is
        // open.
        areaPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                checkBox.setChecked(false);
            }
        });
        areaPopWindow.showAsDropDown(viewContentDiv);
    }

    private void showCategoryPopWindow(View view) {
        if (categoryPopWindow == null) {
            // Categories are loaded once for the current category index, passed as a string.
            categoryPopWindow = new CategoryPopWindow(this, LocalDatabase.getInstance(this).loadCategories(String.valueOf(category)));
        }
        final CheckBox checkBox = (CheckBox) view;
        categoryPopWindow.setOnCategoryItemClickListener(new CategoryPopWindow.OnCategoryItemClickListener() {
            @Override
            public void onCategoryClick(String cateId, String lastCategory, String categoryName) {
                cate_id = cateId;
                checkBox.setText(categoryName);
                reloadData();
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerBroadCastReceiver in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }


    /**
     * Restores area, category and sort controls to their defaults without reloading; onNewIntent
     * reloads afterwards.
     */
    private void reset(){
        city_id=null;
        level_id=null;
        cbArea.setText(getString(R.string.filter_area));

        cate_id=null;
        cbCategory.setText(getString(R.string.filter_category));

        type=-2;
        cbPrice.setChecked(false);
        cbPrice.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.list_price, 0);
        cbTime.setChecked(false);
        cbDistance.setChecked(false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the intent first makes the keyword read below and in loadData come from the
        // new intent.
        setIntent(intent);
        reset();
        tvSearch.setText(getIntent().getStringExtra(ARG_KEYWORD));
        reloadData();
    }
}
