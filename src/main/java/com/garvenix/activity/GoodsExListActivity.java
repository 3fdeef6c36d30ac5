/*
 * Shows the records returned by userService.exchanges for AppGlobals.userId as a paged list in an
 * ECAdapter inside a pull-to-refresh layout. A refresh sets page to 1 and the adapter's load-more
 * callback advances it, and both then call loadData. loadData captures the requested page and
 * applies the result on the UI thread 200 ms later. Page 1 replaces the adapter data and sets up
 * the shared empty view, as a no-results message or as a network error with a retry button. Later
 * pages append rows and update the load-more footer.
 */
package com.garvenix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.garvenix.R;
import com.garvenix.adapter.ECAdapter;
import com.garvenix.bean.ECRecordBean;
import com.garvenix.net.ApiClient;
import com.garvenix.net.HttpObserver;
import com.garvenix.net.LifeCycleEvent;
import com.garvenix.net.NetUtils;
import com.garvenix.net.UserService;
import com.garvenix.util.AppGlobals;
import com.garvenix.util.DensityUtil;
import com.garvenix.util.ResultCallback;
import com.garvenix.widget.LoadMoreFooterView;
import com.garvenix.widget.refreshlayout.OnRefreshListener;
import com.garvenix.widget.refreshlayout.PullToRefreshLayout;

import java.util.List;

public class GoodsExListActivity extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener, OnRefreshListener {

    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.refreshLayout)
    PullToRefreshLayout refreshLayout;
    private ECAdapter ecAdapter;
    /**
     * These belong to the one empty view given to the adapter, and loadData's callbacks rewrite
     * them for either the no-results state or the error-with-retry state.
     */
    private TextView tvDesc;
    private ImageView ivEmpty;
    private TextView tvDo;
    /**
     * Current page number. loadData reads it when building the request, and the delayed UI
     * callbacks use the value captured for that request.
     */
    private int page;

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_common_list;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DensityUtil.StatusBarLightMode(this);
        setNavigationBarColor(R.color.W);

        setNavigationTitle("兑换记录");
        setNavigationLeft(new ResultCallback<View>() {
            @Override
            public void onResult(boolean subClickTitle, View v) {
                finish();
            }
        });
        ecAdapter = new ECAdapter();
        rvList.setAdapter(ecAdapter);
        ecAdapter.setLoadMoreView(new LoadMoreFooterView());
        // Paging is driven by the adapter: reaching the footer calls onLoadMoreRequested, which
        // advances page and loads it.
        ecAdapter.setOnLoadMoreListener(this, rvList);
        rvList.setLayoutManager(new LinearLayoutManager(this));


        // Inflated against the list's parent only for layout params and not attached; the adapter
        // shows it while it has no data.
        View emptyView = getLayoutInflater().inflate(R.layout.layout_empty, (ViewGroup) rvList.getParent(), false);
        tvDesc = (TextView) emptyView.findViewById(R.id.tv_desc);
        ivEmpty = (ImageView) emptyView.findViewById(R.id.iv_empty);
        tvDo = (TextView) emptyView.findViewById(R.id.tv_do);

        ecAdapter.setEmptyView(emptyView);

        // onCreate never calls loadData directly, so the first page depends on the refresh started
        // here reaching onRefresh through the listener just set.
        refreshLayout.setCanLoad(false);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setAutoRefresh(true);
        refreshLayout.autoRefresh();

        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the adapter's data list directly to read the order id passed
                // under the key order_id.
                startActivity(new Intent(context, OrderActivity.class)
                        .putExtra("order_id", ecAdapter.getData().get(position).getOrder_id()));
            }
        });

    }


    private void loadData() {
        UserService userService = ApiClient.getInstance().create(UserService.class);
        // Copied because page can change before the delayed callbacks run, through a refresh
        // resetting it to 1 or another load-more incrementing it. The callbacks must act on the
        // page this request asked for.
        final int reqPage = page;
        // The request is subscribed with the activity's lifeCycleSubject and the DESTROY event,
        // which ties it to this activity's lifecycle.
        NetUtils.subscribe4(userService.exchanges(AppGlobals.userId, page), lifeCycleSubject, LifeCycleEvent.DESTROY, new HttpObserver(this) {


            @Override
            public void onSuccess(String msg, Object obj) {
                List<ECRecordBean> list = (List<ECRecordBean>) obj;
                showList(msg, list);

            }

            @Override
            public void onCallback() {
                rvList.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.stopRefresh(false);
                    }
                }, 200);
            }

            private void showList(String msg, final List<ECRecordBean> list) {
                rvList.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The page captured when the request was made decides how the result is
                        // applied.
                        if (reqPage == 1) {
                            ecAdapter.setNewData(list);
                            // With an empty first page, the empty view shows the generic empty
                            // image and text, and the retry button is hidden.
                            if (list.isEmpty()) {
                                ivEmpty.setImageResource(R.mipmap.list_icon_empty);
                                tvDesc.setText(String.format("%s", getString(R.string.search_empty)));
                                tvDo.setVisibility(View.INVISIBLE);
                            }

                        } else {
                            ecAdapter.addData(list);
                            ecAdapter.loadMoreComplete();
                        }
                        // a short page means there is nothing more to load
                        if (list.size() < 20) {
                            ecAdapter.loadMoreEnd();
                        }
                    }
                }, 200);
            }

            @Override
            public void onFail(int code, final String error) {
                rvList.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The error goes into the empty view, and its button becomes a retry wired
                        // to onClick, which restarts at page 1.
                        if (reqPage == 1) {
                            ivEmpty.setImageResource(R.mipmap.default_net);
                            tvDesc.setText(error);
                            tvDo.setVisibility(View.VISIBLE);
                            tvDo.setText(getString(R.string.try_refresh));
                            tvDo.setOnClickListener(GoodsExListActivity.this);
                        } else {
                            ecAdapter.loadMoreFail();
                            // Rolls back so the next load-more asks for the same page again: a
                            // failed page 3 leaves page at 2. If a refresh or another load-more
                            // has moved page since, it is left alone.
                            if (page == reqPage) {
                                page--;
                            }
                        }
                    }
                }, 200);
            }
        });
    }

    @Override
    public void onRefresh() {
        page = 1;
        loadData();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onLoadMoreRequested() {
        // Incremented before the request; onFail undoes this if that page fails and page has not
        // moved since.
        page++;
        loadData();
    }

    @Override
    public void onClick(View v) {
        // In this class only the retry button registers this activity as its click listener, so a
        // click here reloads from page 1.
        onRefresh();
    }
}
