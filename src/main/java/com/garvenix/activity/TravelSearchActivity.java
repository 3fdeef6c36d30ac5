/*
 * Shows a paged, filterable list of travel items for a search keyword and opens the detail screen
 * for a tapped item. Filter state lives in fields (category ids, city id, sort type, page), and
 * loadListData turns these into request parameters. Filter changes go through reLoadData, which
 * clears the list and starts again at page 1; reaching the list's end goes through loadMore. Each
 * list response is applied one second later on the RecyclerView's handler, and requestSeq makes
 * showList ignore responses sent before the last reload. A new intent resets every filter and
 * searches again with the new keyword.
 */
package com.garvenix.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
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
import com.garvenix.adapter.TravelAdapter;
import com.garvenix.bean.TravelBean;
import com.garvenix.net.ApiClient;
import com.garvenix.net.HttpObserver;
import com.garvenix.net.LifeCycleEvent;
import com.garvenix.net.NetUtils;
import com.garvenix.net.TravelService;
import com.garvenix.util.DensityUtil;
import com.garvenix.util.LocalDatabase;
import com.garvenix.widget.LoadMoreFooterView;
import com.garvenix.widget.popwindow.AreaPopWindow;
import com.garvenix.widget.popwindow.CategoryPopWindow;

import java.util.HashMap;
import java.util.List;

/**
 * Implements View.OnClickListener so one onClick serves both the ButterKnife bindings and the
 * retry button in the empty view.
 */
public class TravelSearchActivity extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.cb_category)
    CheckBox cbCategory;

    @BindView(R.id.cb_distance)
    CheckBox cbDistance;

    @BindView(R.id.cb_star)
    CheckBox cbStar;

    @BindView(R.id.view_content_div)
    View viewContentDiv;

    @BindView(R.id.rv_travel)
    RecyclerView rvTravel;

    @BindView(R.id.cb_area)
    CheckBox cbArea;

    private CategoryPopWindow categoryPopWindow;

    private AreaPopWindow areaPopWindow;

    private TravelService travelService;

    private TravelAdapter travelAdapter;

    @BindView(R.id.edt_search)
    TextView edtSearch;

    /**
     * Intent extra key for the keyword; start writes it, and onCreate and onNewIntent read it.
     */
    private static final String ARG_KEY_WORD = "keyWord";

    /**
     * Sort type sent as the "type" parameter: 1 when the distance box is checked, 2 when the star
     * box is checked, and 0 leaves the parameter out.
     */
    private int type = 0;

    /**
     * 1-based page number of the next request; loadMore raises it before fetching and a failed
     * later page lowers it back.
     */
    private int page = 1;

    /**
     * Bumped by reLoadData so list responses from an earlier filter are ignored.
     */
    private int requestSeq;

    /**
     * Filter ids chosen in the pop-up windows; null or empty values are left out of the request.
     * lat_lng is read once in onCreate.
     */
    private String category_parent, category_child, city_id, lat_lng;

    /**
     * Parts of the empty view, reused to show either the empty-result state or the error state.
     */
    private TextView tvDesc, tvDo;

    private ImageView ivEmpty;

    @BindView(R.id.layout_root)
    LinearLayout layoutRoot;

    /**
     * Launches the screen with the keyword as an extra.
     */
    public static void start(Context context, String keyWord) {
        Intent starter = new Intent(context, TravelSearchActivity.class)
                .putExtra(ARG_KEY_WORD, keyWord);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_travel_search;
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        hideNavigationBar();
        DensityUtil.StatusBarLightMode(this);
        DensityUtil.setPaddingToView(this, layoutRoot);

        travelService = ApiClient.getInstance().create(TravelService.class);
        travelAdapter = new TravelAdapter();
        rvTravel.setLayoutManager(new LinearLayoutManager(this));
        rvTravel.setAdapter(travelAdapter);
        // Inflated with the RecyclerView's parent so layout params resolve, but not attached,
        // because the adapter places the view itself.
        View emptyView = getLayoutInflater().inflate(R.layout.layout_empty, (ViewGroup) rvTravel.getParent(), false);
        tvDesc = (TextView) emptyView.findViewById(R.id.tv_desc);
        ivEmpty = (ImageView) emptyView.findViewById(R.id.iv_empty);
        tvDo = (TextView) emptyView.findViewById(R.id.tv_do);
        travelAdapter.setEmptyView(emptyView);

        // 上拉加载
        travelAdapter.setOnLoadMoreListener(this, rvTravel);
        travelAdapter.setLoadMoreView(new LoadMoreFooterView());

        // getItem may return null for a position outside the data, hence the check before opening
        // the detail screen.
        rvTravel.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                TravelBean travelBean = travelAdapter.getItem(position);
                if (travelBean != null) {
                    TravelDetailActivity.start(context, travelBean.getId());
                }
            }
        });

        // Expected as "lat,lng": for "31.2,121.4" loadListData sends lat=31.2 and lng=121.4; a
        // non-empty value without a comma would throw at l[1].
        lat_lng = (String) application.getConfigUtil().getValue("lat_lng");
        String keyWord = getIntent().getStringExtra(ARG_KEY_WORD);
        edtSearch.setText(keyWord);

        loadListData();
    }

    private void loadListData() {

        // Only the first page shows the blocking dialog; later pages show their progress in the
        // load-more footer.
        if (page == 1) {
            showDialog(getString(R.string.loading_new));
        }

        HashMap<String, Object> params = new HashMap<>();

        if (!TextUtils.isEmpty(lat_lng)) {
            String[] l = lat_lng.split(",");
            params.put("lng", l[1]);
            params.put("lat", l[0]);
        }

        params.put("page", page);

        if (!TextUtils.isEmpty(category_parent)) {
            params.put("category_parent", category_parent);
        }

        if (!TextUtils.isEmpty(category_child)) {
            params.put("category_child", category_child);
        }

        if (!TextUtils.isEmpty(city_id)) {
            params.put("city_id", city_id);
        }

        // The keyword is always sent, as an empty string when the field is blank.
        params.put("search", edtSearch.getText().toString());

        if (type > 0) {
            params.put("type", type);
        }
        // Captures the sequence number for this request so the delayed showList can tell whether a
        // reload happened since.
        final int seq = requestSeq;

        // subscribe4 receives the activity's lifecycle subject and the DESTROY event along with
        // the call.
        NetUtils.subscribe4(travelService.list(params), lifeCycleSubject, LifeCycleEvent.DESTROY, new HttpObserver(this) {
            @Override
            public void onSuccess(String msg, Object obj) {
                showList(msg, (List<TravelBean>) obj);
            }

            // Dismisses the loading dialog and shows the empty view one second later; unlike
            // showList, this runs without the requestSeq check.
            @Override
            public void onCallback() {
                rvTravel.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        TravelSearchActivity.this.dismissDialog();
                        travelAdapter.getEmptyView().setVisibility(View.VISIBLE);
                    }
                }, 1000);
            }

            // Runs one second after the response arrives, on the RecyclerView's thread. An empty
            // page 1 switches the empty view to the empty-result state, and any result is appended
            // to the adapter's existing rows.
            public void showList(final String msg, final List<TravelBean> result) {
                rvTravel.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (seq != requestSeq) {
                            return;
                        }
                        if (page == 1 && result.isEmpty()) {
                            ivEmpty.setImageResource(R.mipmap.list_icon_empty);
                            tvDesc.setText(String.format("%s", getString(R.string.common_empty)));
                            tvDo.setVisibility(View.INVISIBLE);
                        }

                        travelAdapter.addData(result);
                        travelAdapter.loadMoreComplete();

                        // A short page means nothing more to load: 20 items keeps load-more on, 7
                        // ends it. With an exact multiple of 20, the following request returns
                        // empty and ends it then.
                        if (result.size() < 20) {
                            travelAdapter.loadMoreEnd();
                        }
                    }
                }, 1000);
            }

            // Not checked against requestSeq. On page 1 the empty view becomes an error with a
            // retry button, handled by onClick's tv_do case; on later pages the footer shows the
            // failure.
            @Override
            public void onFail(int httpStatusCode, final String msg) {
                if (page == 1) {
                    ivEmpty.setImageResource(R.mipmap.default_net);
                    tvDesc.setText(msg);
                    tvDo.setVisibility(View.VISIBLE);
                    tvDo.setText(getString(R.string.try_refresh));
                    tvDo.setOnClickListener(TravelSearchActivity.this);
                } else {
                    travelAdapter.loadMoreFail();
                    // Rolls the page back so the next load-more asks for the same page: a failed
                    // page 3 leaves page at 2, and the retry fetches 3 again.
                    page--;
                }
            }
        });
    }

    /**
     * Increments requestSeq first so any pending showList from the previous filter returns without
     * adding rows; the empty view stays hidden until the next onCallback.
     */
    private void reLoadData() {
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
    public void onLoadMoreRequested() {
        loadMore();
    }

    private void showCategoryPopWindow(final View view) {

        if (categoryPopWindow == null) {
            // Built once and reused, so its categories are read from the local database only on
            // the first open.
            categoryPopWindow = new CategoryPopWindow(this, LocalDatabase.getInstance(this).loadCategories(String.valueOf(7)));
        }

        final CheckBox checkBox = (CheckBox) view;

        // Listeners are set again on each open, so they refer to the checkbox that was tapped this
        // time.
        categoryPopWindow.setOnCategoryItemClickListener(new CategoryPopWindow.OnCategoryItemClickListener() {
            @Override
            public void onCategoryClick(String parentId, String childId, String text) {
                // A selection replaces both category ids, shows the chosen text on the checkbox
                // and reloads from page 1.
                category_parent = parentId;
                category_child = childId;
                checkBox.setText(text);
                reLoadData();
            }
        });

        // Unchecks the checkbox when the window closes, whether or not a category was picked.
        categoryPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                checkBox.setChecked(false);
            }
        });

        // 在下方显示
        categoryPopWindow.showAsDropDown(viewContentDiv);
    }

    private void showAreaPopWindow(View view) {

        if (areaPopWindow == null) {
            areaPopWindow = new AreaPopWindow(this, LocalDatabase.getInstance(this).loadCategoryAreas());
        }

        final CheckBox checkBox = (CheckBox) view;

        areaPopWindow.setOnCityClickListener(new AreaPopWindow.OnCityClickListener() {
            @Override
            public void onCityClick(String parentId, String childId, String text) {
                // Only parentId is used as the city filter; childId is not read.
                city_id = parentId;
                checkBox.setText(text);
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
     * Clears every filter and checkbox state and restores the category and area labels; it fetches
     * nothing, so the caller must reload afterwards.
     */
    private void reset() {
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

    @Override
    @OnClick({R.id.cb_category, R.id.cb_distance, R.id.cb_area, R.id.cb_star, R.id.iv_back, R.id.edt_search})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.cb_category:
                showCategoryPopWindow(v);
                break;
            case R.id.cb_star:
                // Distance and star sorting exclude each other: checking star unchecks distance
                // and sets type to 2, and unchecking star sets it back to 0.
                cbDistance.setChecked(false);
                type = cbStar.isChecked() ? 2 : 0;
                reLoadData();
                break;
            case R.id.cb_area:
                showAreaPopWindow(v);
                break;
            case R.id.cb_distance:
                cbStar.setChecked(false);
                type = cbDistance.isChecked() ? 1 : 0;
                reLoadData();
                break;
            case R.id.edt_search:
                // The search field only opens the shared search screen; it is never edited here.
                CommonSearchActivity.start(this, "7");
                break;
            case R.id.tv_do:
                reLoadData();
                break;
            default:
                break;
        }
    }

    /**
     * setIntent makes later getIntent calls return the new intent, so the keyword read below is
     * the new one.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        reset();
        edtSearch.setText(getIntent().getStringExtra(ARG_KEY_WORD));
        reLoadData();
    }

}
