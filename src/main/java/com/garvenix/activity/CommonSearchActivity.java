/*
 * Search entry screen for one category, given as the category_id extra with handled values "5" to
 * "8". It lists that category's local search history, swaps in server suggestions while the user
 * types, and hands the chosen keyword to the category's result screen before finishing. History is
 * loaded once into searchList, which is restored when the box is emptied and is also what
 * saveRecords checks to choose between inserting a keyword and refreshing its time. Item taps, the
 * keyboard search key and the search text all route through openListActivity. The clear view
 * deletes the displayed rows from the database.
 */
package com.garvenix.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.garvenix.R;
import com.garvenix.adapter.SearchAdapter;
import com.garvenix.bean.SearchBean;
import com.garvenix.net.ApiClient;
import com.garvenix.net.CircleService;
import com.garvenix.net.DiscountService;
import com.garvenix.net.FoodService;
import com.garvenix.net.HttpObserver;
import com.garvenix.net.LifeCycleEvent;
import com.garvenix.net.NetUtils;
import com.garvenix.net.TravelService;
import com.garvenix.util.DensityUtil;
import com.garvenix.util.KeyboardUtil;
import com.garvenix.util.LocalDatabase;
import com.garvenix.util.SizedDividerProvider;
import com.garvenix.widget.ClearEditText;
import com.garvenix.widget.divider.DividerItemDecoration;

import java.util.List;

public class CommonSearchActivity extends BaseActivity implements TextWatcher, TextView.OnEditorActionListener {
    private static final String ARG_CATEGORY_ID = "category_id";

    @BindView(R.id.edt_search)
    ClearEditText edtSearch;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.tv_clear)
    TextView tvClear;
    @BindView(R.id.layout_root)
    LinearLayout layoutRoot;

    /**
     * History loaded in onCreate and never reloaded, so keywords saved during this visit are not
     * added to it.
     */
    private List<SearchBean> searchList;
    SearchAdapter searchAdapter;

    public static void start(Context context, String categoryId) {
        context.startActivity(new Intent(context, CommonSearchActivity.class)
                .putExtra(ARG_CATEGORY_ID, categoryId));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_search;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideNavigationBar();
        DensityUtil.setPaddingToView(this, layoutRoot);
        DensityUtil.StatusBarLightMode(this);

        searchAdapter = new SearchAdapter();
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setAdapter(searchAdapter);

        searchList = LocalDatabase.getInstance(this).loadSearchHistoryByCategory(getIntent().getStringExtra(ARG_CATEGORY_ID));
        // The clear view starts hidden and is shown only when history exists;
        // notifyClearViewVisible keeps it in step afterwards.
        if (!searchList.isEmpty()) {
            searchAdapter.setNewData(searchList);
            tvClear.setVisibility(View.VISIBLE);
        }
        DividerItemDecoration divider = new DividerItemDecoration();
        divider.setDividerLookup(new SizedDividerProvider(1, ContextCompat.getColor(this, R.color.D1)));
        rvList.addItemDecoration(divider);

        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                SearchBean data = searchAdapter.getItem(position);
                // finish() inside openListActivity only requests closing, so the history update
                // below still runs.
                openListActivity(data.getTitle());
                // A history row just gets its time refreshed, while a server suggestion is stored
                // as a new history entry.
                if (data.isLocal()) {
                    LocalDatabase.getInstance(context).updateSearchTime(data);
                } else {
                    saveRecords(data.getTitle());
                }
            }

            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemLongClick(adapter, view, position);
                SearchBean bean = searchAdapter.getItem(position);
                // Only history rows can be deleted by long press; suggestion rows ignore it.
                if (bean.isLocal()) {
                    LocalDatabase.getInstance(context).deleteSearch(bean.getId());
                    searchAdapter.remove(position);
                    notifyClearViewVisible();
                }
            }
        });

        edtSearch.setOnEditorActionListener(this);
        edtSearch.addTextChangedListener(this);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean isConsumed = false;
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // A blank box falls back to the hint text, so pressing search with nothing typed
            // searches the hint.
            String keyword = TextUtils.isEmpty(v.getText()) ? v.getHint().toString() : v.getText().toString();
            openListActivity(keyword);
            // saveRecords returns true only for an empty keyword, so the action counts as consumed
            // only then; otherwise the editor's default handling still runs.
            isConsumed = saveRecords(keyword);
        }
        return isConsumed;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Whitespace-only text counts as empty, so the history is restored instead of querying the
        // server.
        if (editable.toString().trim().length() == 0) {
            searchAdapter.setNewData(searchList);
            notifyClearViewVisible();
        } else {
            doSearch(editable.toString());
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * 更新以及存储本地历史记录
     */
    private boolean saveRecords(String keyword) {
        // An empty keyword is not stored, and true is returned to the caller.
        if (TextUtils.isEmpty(keyword))
            return true;

        KeyboardUtil.hideSoftInput(this, getWindow().getCurrentFocus());

        // Matching is an exact, case-sensitive title comparison against the history loaded at
        // start.
        SearchBean bean = isContainsKeyWord(keyword);
        if (bean == null) {
            LocalDatabase.getInstance(this).insertSearch(keyword, getIntent().getStringExtra(ARG_CATEGORY_ID));
        } else {
            LocalDatabase.getInstance(this).updateSearchTime(bean);
        }
        return false;
    }

    /**
     * Linear scan returning the first history entry with an equal title, or null when none
     * matches.
     */
    private SearchBean isContainsKeyWord(String keyword) {
        for (SearchBean bean : searchList) {
            if (bean.getTitle().equals(keyword)) {
                return bean;
            }
        }
        return null;
    }

    private void doSearch(final String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            // Hidden while suggestions are shown, since the clear action deletes whatever rows the
            // adapter holds from the database.
            tvClear.setVisibility(View.INVISIBLE);
            io.reactivex.Observable request = null;
            // Each category id picks its own service's tips endpoint for the same keyword.
            switch (getIntent().getStringExtra(ARG_CATEGORY_ID)) {
                case "5":
                    request = ApiClient.getInstance().create(FoodService.class).tips(keyword);
                    break;
                case "6":
                    request = ApiClient.getInstance().create(DiscountService.class).tips(keyword);
                    break;
                case "7":
                    request = ApiClient.getInstance().create(TravelService.class).tips(keyword);
                    break;
                case "8":
                    request = ApiClient.getInstance().create(CircleService.class).tips(keyword);
                    break;
            }
            NetUtils.subscribe4(request, lifeCycleSubject, LifeCycleEvent.DESTROY, new HttpObserver<List<SearchBean>>(this) {
                @Override
                public void onSuccess(String msg, List<SearchBean> data) {
                    setResults(msg, data);
                }

                @Override
                public void onCallback() {

                }

                @Override
                public void onFail(int code, String msg) {

                }

                public void setResults(String msg, List<SearchBean> data) {
                    // Replies can arrive out of order, so a result is applied only if its keyword
                    // still equals the box text; for example, a late reply for "ab" is dropped
                    // once the box reads "abc".
                    if (!keyword.equals(edtSearch.getText().toString())) {
                        return;
                    }
                    searchAdapter.setNewData(data);
                }
            });
        }
    }

    /**
     * Empty input does nothing and keeps this screen; otherwise the category's result screen is
     * started and this one finishes, even for a category id outside the cases.
     */
    private void openListActivity(String str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        switch (getIntent().getStringExtra(ARG_CATEGORY_ID)) {
            case "5":
                FoodSearchActivityNew.start(this, str);
                break;
            case "6":
                DiscountSearchActivity.start(this, str);
                break;
            case "7":
                TravelSearchActivity.start(this, str);
                break;
            case "8":
                GroupSearchActivity.start(this, str);
                break;
        }
        // Closing here keeps the search screen off the back stack, so back from the results skips
        // it.
        finish();
    }

    private void notifyClearViewVisible() {
        // INVISIBLE rather than GONE keeps the view's layout space when there are no rows.
        tvClear.setVisibility(searchAdapter.getData().size() > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    @OnClick({R.id.iv_back, R.id.tv_search, R.id.tv_clear})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_search:
                // Unlike the keyboard action, this uses no hint fallback and saves no history.
                if (!TextUtils.isEmpty(edtSearch.getText())) {
                    openListActivity(edtSearch.getText().toString());
                }
                break;
            case R.id.tv_clear:
                // Rows are deleted from the database first, then the adapter's list is emptied in
                // place and redrawn.
                LocalDatabase.getInstance(this).deleteSearches(searchAdapter.getData());
                searchAdapter.getData().clear();
                searchAdapter.notifyDataSetChanged();
                notifyClearViewVisible();
                break;
        }
    }

}
