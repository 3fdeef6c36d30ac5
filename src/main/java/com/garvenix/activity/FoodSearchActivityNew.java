/*
 * Searches foods by keyword, with an optional category filter and one of several sort modes, and
 * shows paged results. doSearch builds the request from lat_lng, page, the category ids, the text
 * in edtSearch and type. reSearch restarts at page 1 and searchMore moves to the next page. The
 * sort checkboxes and the category popup write type or the category fields and then call reSearch,
 * so every filter change starts again from page 1. onNewIntent resets all filters, takes the new
 * keyword and searches again. Results render after a one-second delay, and a page of fewer than 20
 * items ends load-more.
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
import com.garvenix.adapter.FoodNewAdapter;
import com.garvenix.bean.FoodNewBean;
import com.garvenix.net.ApiClient;
import com.garvenix.net.FoodService;
import com.garvenix.net.HttpObserver;
import com.garvenix.net.LifeCycleEvent;
import com.garvenix.net.NetUtils;
import com.garvenix.util.DensityUtil;
import com.garvenix.util.LocalDatabase;
import com.garvenix.widget.LoadMoreFooterView;
import com.garvenix.widget.popwindow.CategoryPopWindow;

import java.util.HashMap;
import java.util.List;

/**
 * 美食搜索界面
 */
public class FoodSearchActivityNew extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.layout_root)
    LinearLayout layoutRoot;

    /**
     * Extra read in onCreate and onNewIntent; its text goes into edtSearch, which is what doSearch
     * sends as the search term.
     */
    private static final String ARG_KEY_WORD = "keyWord";
    /**
     * Declared as a TextView; tapping it opens CommonSearchActivity rather than accepting typing
     * here.
     */
    @BindView(R.id.edt_search)
    TextView edtSearch;
    @BindView(R.id.cb_category)
    CheckBox cbCategory;
    @BindView(R.id.cb_price)
    CheckBox cbPrice;
    @BindView(R.id.cb_distance)
    CheckBox cbDistance;
    @BindView(R.id.cb_star)
    CheckBox cbStar;
    /**
     * Anchor below which the category popup drops down.
     */
    @BindView(R.id.view_content_div)
    View viewContentDiv;
    @BindView(R.id.rv_food)
    RecyclerView rvFood;


    private CategoryPopWindow categoryPopWindow;

    private ImageView ivEmpty;
    private TextView tvDesc;

    private TextView tvDo;
    private FoodNewAdapter foodNewAdapter;
    //美食搜索经纬度字符串
    private String lat_lng;
    //美食搜索页码
    private int page = 1;
    //搜索分类父级id
    private String category_parent_id;
    //搜索分类id
    private String category_id;
    //美食搜索排序类型，0：默认；1、2：价格（高/低）；3：距离；4：星级
    private int type = 0;

    public static void start(Context context, String keyWord) {
        context.startActivity(new Intent(context, FoodSearchActivityNew.class).putExtra(ARG_KEY_WORD, keyWord));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_food_search_new;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideNavigationBar();
        DensityUtil.StatusBarLightMode(this);
        DensityUtil.setPaddingToView(this, layoutRoot);
        foodNewAdapter = new FoodNewAdapter();
        rvFood.setLayoutManager(new LinearLayoutManager(this));
        rvFood.setAdapter(foodNewAdapter);
        View emptyView = getLayoutInflater().inflate(R.layout.layout_empty, (ViewGroup) rvFood.getParent(), false);
        tvDesc = emptyView.findViewById(R.id.tv_desc);
        ivEmpty = emptyView.findViewById(R.id.iv_empty);
        tvDo = emptyView.findViewById(R.id.tv_do);
        foodNewAdapter.setEmptyView(emptyView);
        foodNewAdapter.setOnLoadMoreListener(this, rvFood);
        foodNewAdapter.setLoadMoreView(new LoadMoreFooterView());
        // Opens the detail screen for the tapped food's id; a null item from getItem is skipped.
        rvFood.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                FoodNewBean selectFood = foodNewAdapter.getItem(position);
                if (selectFood != null) {
                    FoodDetailActivityNew.start(FoodSearchActivityNew.this, selectFood.getId());
                }
            }
        });
        lat_lng = (String) application.getConfigUtil().getValue("lat_lng");
        String keyWord = getIntent().getStringExtra(ARG_KEY_WORD);
        edtSearch.setText(keyWord);
        //搜索
        doSearch();
    }


    private void doSearch() {
        //如果是第一页，加载弹窗
        if (page == 1) {
            showDialog(getString(R.string.loading_new));
        }

        HashMap<String, Object> params = new HashMap<>();
        // TextUtils.isEmpty also covers null, so without a stored location the coordinates are
        // simply omitted.
        if (!TextUtils.isEmpty(lat_lng)) {
            String[] latAndLng = lat_lng.split(",");
            params.put("lng", latAndLng[1]);
            params.put("lat", latAndLng[0]);
        }
        params.put("page", page);
        // Category keys are added only when set, so a parent id can be sent without a child id.
        if (!TextUtils.isEmpty(category_parent_id)) {
            params.put("category_parent", category_parent_id);
        }
        if (!TextUtils.isEmpty(category_id)) {
            params.put("category_child", category_id);
        }
        params.put("search", edtSearch.getText().toString());
        if (type > 0) {
            params.put("type", type);
        }
        NetUtils.subscribe4(ApiClient.getInstance().create(FoodService.class).list(params), lifeCycleSubject, LifeCycleEvent.DESTROY, new HttpObserver(this) {
            @Override
            public void onSuccess(String msg, Object data) {
                List<FoodNewBean> foodNewBeans = (List<FoodNewBean>) data;
                showResults(msg, foodNewBeans);
            }

            @Override
            public void onCallback() {
                //延迟1秒后隐藏弹窗并显示空视图
                rvFood.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissDialog();
                        foodNewAdapter.getEmptyView().setVisibility(View.VISIBLE);
                    }
                }, 1000);
            }

            public void showResults(String msg, List<FoodNewBean> results) {
                //延迟1秒后展示搜索结果
                rvFood.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Page 1 replaces the adapter contents through setNewData, and an empty
                        // page 1 leaves the adapter empty and shows the no-results view. Later
                        // pages append through addData and close the loading footer.
                        if (page == 1) {
                            if (results.isEmpty()) {
                                ivEmpty.setImageResource(R.mipmap.list_icon_empty);
                                tvDesc.setText(String.format("%s", getString(R.string.common_empty)));
                                tvDo.setVisibility(View.INVISIBLE);
                            } else {
                                foodNewAdapter.setNewData(results);
                            }
                        } else {
                            foodNewAdapter.addData(results);
                            foodNewAdapter.loadMoreComplete();
                        }
                        // A short page is taken as the last one, so a first page of 12 items ends
                        // load-more at once.
                        if (results.size() < 20) {
                            foodNewAdapter.loadMoreEnd();
                        }
                    }
                }, 1000);
            }

            @Override
            public void onFail(int code, String msg) {
                // A first-page failure becomes a retry prompt; tvDo's click reaches onClick, whose
                // tv_do case calls reSearch.
                if (page == 1) {
                    ivEmpty.setImageResource(R.mipmap.default_net);
                    tvDesc.setText(msg);
                    tvDo.setVisibility(View.VISIBLE);
                    tvDo.setText(getString(R.string.try_refresh));
                    tvDo.setOnClickListener(FoodSearchActivityNew.this);
                } else {
                    foodNewAdapter.loadMoreFail();
                    // Reverts searchMore's increment, so the next load-more asks for the page that
                    // failed.
                    page--;
                }

            }
        });
    }


    @Override
    public void onLoadMoreRequested() {
        searchMore();
    }

    private void reSearch() {
        // Clearing the list and hiding the empty view keeps stale results and messages out of
        // sight while the new page-1 request runs.
        page = 1;
        foodNewAdapter.setNewData(null);
        foodNewAdapter.getEmptyView().setVisibility(View.INVISIBLE);
        doSearch();
    }

    private void searchMore() {
        page++;
        doSearch();
    }

    //重置条件
    private void reset() {
        // Returns every filter to its default without searching, so callers run reSearch
        // afterwards. setChecked does not fire the click listeners, so unchecking these boxes does
        // not re-enter onClick.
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


    /**
     * 展示分类选择弹窗
     */
    private void showCategoryPopWindow(View view) {

        //如果分类弹窗为空
        if (categoryPopWindow == null) {
            //创建分类弹窗
            categoryPopWindow = new CategoryPopWindow(this, LocalDatabase.getInstance(this).loadCategories(String.valueOf(5)));
        }
        // The clicked cb_category box, captured so both listeners can update its label and checked
        // state.
        final CheckBox checkBox = (CheckBox) view;
        //弹窗item点击之后操作
        categoryPopWindow.setOnCategoryItemClickListener(new CategoryPopWindow.OnCategoryItemClickListener() {
            @Override
            public void onCategoryClick(String cat_parent_id, String cat_id, String cat_name) {
                category_id = cat_id;
                category_parent_id = cat_parent_id;
                checkBox.setText(cat_name);
                reSearch();
            }
        });
        //CheckBox恢复默认UI
        categoryPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every close, whether or not a category was chosen, so the box never
                // stays checked.
                checkBox.setChecked(false);
            }
        });
        //在分割线下方展示弹窗
        categoryPopWindow.showAsDropDown(viewContentDiv);
    }


    @Override
    @OnClick({R.id.iv_back, R.id.edt_search, R.id.cb_category, R.id.cb_price, R.id.cb_distance, R.id.cb_star})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.edt_search:
                // Hands keyword entry to CommonSearchActivity, passing the string "5".
                CommonSearchActivity.start(this, "5");
                break;
            case R.id.cb_category:
                showCategoryPopWindow(v);
                break;
            case R.id.cb_price:
                // Each click toggles the box, so price sorting alternates: checked gives type 1
                // with the high icon, and unchecked gives type 2 with the low icon. The other two
                // sort boxes are unchecked because only one sort is sent.
                if (((CheckBox) v).isChecked()) {
                    type = 1;
                } else {
                    type = 2;
                }
                cbPrice.setCompoundDrawablesWithIntrinsicBounds(0, 0, type == 0 ? R.mipmap.list_price : type == 1 ? R.mipmap.list_price_high : R.mipmap.list_price_low, 0);
                cbDistance.setChecked(false);
                cbStar.setChecked(false);
                reSearch();
                break;
            case R.id.cb_distance:
                cbPrice.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.list_price, 0);
                cbStar.setChecked(false);
                // Distance and star sorting fall back to type 0 when this click unchecked the box,
                // and the price icon returns to neutral.
                type = cbDistance.isChecked() ? 3 : 0;
                reSearch();
                break;
            case R.id.cb_star:
                cbPrice.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.list_price, 0);
                cbDistance.setChecked(false);
                type = cbStar.isChecked() ? 4 : 0;
                reSearch();
                break;
            // tv_do is not in the @OnClick list; it arrives here through the listener set in
            // onFail.
            case R.id.tv_do:
                reSearch();
                break;
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored Intent so the getIntent call below returns the new keyword rather
        // than the launching one.
        setIntent(intent);
        reset();
        edtSearch.setText(getIntent().getStringExtra(ARG_KEY_WORD));
        //搜索更新
        reSearch();


    }


}
