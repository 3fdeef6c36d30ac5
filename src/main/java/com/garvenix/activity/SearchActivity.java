/*
 * Search screen that shows stored search history until the user types, then replaces it with
 * server suggestions for the typed text. Tapping a row, pressing the keyboard search key or
 * tapping the search label all go through openListActivity, which starts ListActivity with the
 * category and keyword and closes this screen. They also go through saveRecords, which stores the
 * keyword in LocalDatabase or refreshes its time. searchList holds the history loaded once in
 * onCreate, and the adapter falls back to it whenever the box is emptied. A long press deletes one
 * history row, and the clear label deletes every listed row.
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
import com.garvenix.net.FiveService;
import com.garvenix.net.HttpObserver;
import com.garvenix.net.LifeCycleEvent;
import com.garvenix.net.NetUtils;
import com.garvenix.util.DensityUtil;
import com.garvenix.util.JsonUtil;
import com.garvenix.util.KeyboardUtil;
import com.garvenix.util.LocalDatabase;
import com.garvenix.util.SizedDividerProvider;
import com.garvenix.widget.ClearEditText;
import com.garvenix.widget.divider.DividerItemDecoration;

import java.util.List;

public class SearchActivity extends BaseActivity implements TextWatcher, TextView.OnEditorActionListener {

    /**
     * Category is passed on to ListActivity and stored as a string with each new history row; it
     * reads as -1 when absent.
     */
    private static final String ARG_CATEGORY = "category";
    /**
     * This keyword only becomes the box's hint, and it serves as the search term when the box is
     * left empty.
     */
    private static final String ARG_KEYWORD = "keyWord";

    SearchAdapter searchAdapter;
    @BindView(R.id.edt_search)
    ClearEditText edtSearch;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.tv_clear)
    TextView tvClear;
    @BindView(R.id.layout_root)
    LinearLayout layoutRoot;

    /**
     * Loaded once in onCreate; rows inserted later by saveRecords go to the database only and are
     * not added here.
     */
    private List<SearchBean> searchList;

    public static void start(Context context, int category, String keyWord) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra(ARG_CATEGORY, category);
        intent.putExtra(ARG_KEYWORD, keyWord);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_search;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideNavigationBar();
        DensityUtil.StatusBarLightMode(this);
        DensityUtil.setPaddingToView(this, layoutRoot);
        searchAdapter = new SearchAdapter();
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setAdapter(searchAdapter);
        searchList = LocalDatabase.getInstance(this).loadSearchHistory();
        // With no history, the adapter starts empty and the clear label keeps the visibility the
        // layout gives it.
        if (!searchList.isEmpty()) {
            searchAdapter.setNewData(searchList);
            tvClear.setVisibility(View.VISIBLE);
        }
        DividerItemDecoration decoration = new DividerItemDecoration();
        decoration.setDividerLookup(new SizedDividerProvider(1, ContextCompat.getColor(this, R.color.D1)));
        rvList.addItemDecoration(decoration);
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Results are opened first; finish() inside openListActivity does not stop the
                // rest of this method, so the record is still saved.
                SearchBean searchBean = searchAdapter.getItem(position);
                openListActivity(searchBean.getTitle());
                // History rows only get their time refreshed, while server suggestions go through
                // saveRecords, which inserts them unless an existing row has the same title.
                if (searchBean.isLocal()) {
                    LocalDatabase.getInstance(SearchActivity.this).updateSearchTime(searchBean);
                } else {
                    saveRecords(searchBean.getTitle());
                }
            }

            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemLongClick(adapter, view, position);
                SearchBean searchBean = searchAdapter.getItem(position);
                // Only history rows can be deleted; a long press on a suggestion does nothing
                // beyond the base handling.
                if (searchBean.isLocal()) {
                    LocalDatabase.getInstance(SearchActivity.this).deleteSearch(searchBean.getId());
                    searchAdapter.remove(position);
                    notifyClearViewVisible();
                }
            }
        });
        edtSearch.setOnEditorActionListener(this);
        edtSearch.addTextChangedListener(this);
        String keyWord = getIntent().getStringExtra(ARG_KEYWORD);
        if (!TextUtils.isEmpty(keyWord)) {
            edtSearch.setHint(keyWord);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // An empty box falls back to the hint. The result becomes the handled flag: true only
            // when the keyword is empty, false after a keyword was saved.
            String keyWord = TextUtils.isEmpty(v.getText()) ? v.getHint().toString() : v.getText().toString();
            openListActivity(keyWord);
            return saveRecords(keyWord);
        }
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Whitespace counts as empty: "  " brings history back, while " ab" is sent to doSearch
        // untrimmed.
        if (s.toString().trim().length() == 0) {
            searchAdapter.setNewData(searchList);
            notifyClearViewVisible();
        } else {
            doSearch(s.toString());
        }
    }

    /**
     * An empty keyword returns true and leaves the keyboard and database alone. Otherwise the
     * keyboard is hidden, and a keyword whose title exactly matches a loaded history row refreshes
     * that row instead of adding a duplicate.
     */
    private boolean saveRecords(String keyWord) {
        if (TextUtils.isEmpty(keyWord)) {
            return true;
        }
        KeyboardUtil.hideKeyboard(this, getWindow().getCurrentFocus());
        SearchBean searchBean = isContainsKeyWord(keyWord);
        if (searchBean == null) {
            LocalDatabase.getInstance(this).insertSearch(keyWord, String.valueOf(getIntent().getIntExtra(ARG_CATEGORY, -1)));
        } else {
            LocalDatabase.getInstance(this).updateSearchTime(searchBean);
        }
        return false;
    }

    /**
     * Linear scan that returns the first row whose title equals keyWord exactly, so "Tea" and
     * "tea" count as different; it returns null when none match.
     */
    private SearchBean isContainsKeyWord(String keyWord) {
        for (SearchBean searchBean : searchList) {
            if (searchBean.getTitle().equals(keyWord)) {
                return searchBean;
            }
        }
        return null;
    }

    /**
     * Each text change sends a new request, and failure and completion do nothing, so the list
     * shown before stays on screen.
     */
    private void doSearch(String keyWord) {
        if (!TextUtils.isEmpty(keyWord)) {
            // INVISIBLE keeps the label's space in the layout while suggestions are listed.
            tvClear.setVisibility(View.INVISIBLE);
            NetUtils.subscribe4(ApiClient.getInstance().create(FiveService.class).likeSearch(keyWord),
                    lifeCycleSubject, LifeCycleEvent.DESTROY, new HttpObserver(this) {
                @Override
                public void onSuccess(String tag, Object data) {
                    loadSearchResults(tag, (String) data);
                }

                @Override
                public void onFail(int code, String msg) {

                }

                @Override
                public void onCallback() {

                }

                public void loadSearchResults(String tag, String content) {
                    // The reply is parsed as a JSON array of SearchBean and replaces the whole
                    // list, unless the box was emptied meanwhile and history is shown again.
                    if (edtSearch.getText().toString().trim().length() == 0) {
                        return;
                    }
                    searchAdapter.setNewData(JsonUtil.fromJsonList(content, SearchBean.class));
                }
            });
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_search, R.id.tv_clear})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_search:
                // Uses the same empty-box fallback to the hint as onEditorAction; here the result
                // of saveRecords is ignored.
                String keyWord = TextUtils.isEmpty(edtSearch.getText()) ? edtSearch.getHint().toString() : edtSearch.getText().toString();
                openListActivity(keyWord);
                saveRecords(keyWord);
                break;
            case R.id.tv_clear:
                // Every row the adapter currently holds is passed to the database delete; the
                // adapter's list is then emptied in place and redrawn.
                LocalDatabase.getInstance(this).deleteSearches(searchAdapter.getData());
                searchAdapter.getData().clear();
                searchAdapter.notifyDataSetChanged();
                notifyClearViewVisible();
                break;
            default:
                break;
        }
    }

    private void notifyClearViewVisible() {
        // Shown only while rows remain; INVISIBLE rather than GONE, so the layout does not shift.
        tvClear.setVisibility(searchAdapter.getData().size() > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * An empty keyword does nothing and the screen stays open. Otherwise this screen finishes, so
     * going back from ListActivity does not return here.
     */
    private void openListActivity(String keyWord) {
        if (!TextUtils.isEmpty(keyWord)) {
            ListActivity.start(this, getIntent().getIntExtra(ARG_CATEGORY, -1), keyWord);
            finish();
        }
    }
}
