/*
 * Shows a paged, pull-to-refresh list of top news for one type, backed by a local cache.
 * onActivityCreated first fills the adapter from LocalDatabase. If the cache is empty it starts a
 * visible auto refresh; otherwise it loads page 1 silently. loadData requests the current page
 * from CircleService, and its observer posts the UI work 200 ms later: page 1 replaces both the
 * list and the cache, and later pages are appended. Refresh, load-more and the retry button all
 * share the page field, so each sets it before calling loadData.
 */
package com.garvenix.fragment;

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
import com.garvenix.activity.TopNewsDetailActivity;
import com.garvenix.adapter.TopNewsAdapter;
import com.garvenix.bean.TopNewsBean;
import com.garvenix.net.ApiClient;
import com.garvenix.net.CircleService;
import com.garvenix.net.HttpObserver;
import com.garvenix.net.LifeCycleEvent;
import com.garvenix.net.NetUtils;
import com.garvenix.util.JsonUtil;
import com.garvenix.util.LocalDatabase;
import com.garvenix.widget.LoadMoreFooterView;
import com.garvenix.widget.refreshlayout.OnRefreshListener;
import com.garvenix.widget.refreshlayout.PullToRefreshLayout;

import java.util.List;

public class NewsFragment extends BaseFragment implements View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener, OnRefreshListener {

    /**
     * Prefix of the cache key. With top_type "1" the key is "31", so each type keeps its own
     * cached list.
     */
    private static final String TOP_CATEGORY = "3";
    private static final String ARG_TYPE = "type";

    @BindView(R.id.rv_list)
    RecyclerView rvList;

    @BindView(R.id.refreshLayout)
    PullToRefreshLayout refreshLayout;

    /**
     * 1-based number of the page last requested. onRefresh resets it to 1 and onLoadMoreRequested
     * raises it; a failed load-more lowers it again.
     */
    private int page = 1;

    private TopNewsAdapter topNewsAdapter;
    /**
     * tvDesc, ivEmpty and tvDo sit inside the empty view inflated in onActivityCreated. onFail and
     * showList change them to switch between the error and no-data states.
     */
    private TextView tvDesc;
    private ImageView ivEmpty;
    private TextView tvDo;
    private String top_type;

    public static NewsFragment newInstance(String top_type) {
        Bundle args = new Bundle();
        NewsFragment fragment = new NewsFragment();
        args.putString(ARG_TYPE, top_type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_common_list;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        top_type = getArguments().getString(ARG_TYPE);
        topNewsAdapter = new TopNewsAdapter();
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvList.setAdapter(topNewsAdapter);
        // Inflated against the list's parent for layout params but not attached (false), because
        // the adapter places it itself through setEmptyView.
        View emptyView = getActivity().getLayoutInflater().inflate(R.layout.layout_empty, (ViewGroup) rvList.getParent(), false);
        tvDesc = (TextView) emptyView.findViewById(R.id.tv_desc);
        ivEmpty = (ImageView) emptyView.findViewById(R.id.iv_empty);
        tvDo = (TextView) emptyView.findViewById(R.id.tv_do);

//      加载缓存中的头条
        List<TopNewsBean> newsBeans = LocalDatabase.getInstance(getActivity()).loadTopNews(TOP_CATEGORY + top_type);
        // Must run before the emptiness check below, which uses the cached data to choose between
        // an auto refresh and a silent load.
        topNewsAdapter.setNewData(newsBeans);

        topNewsAdapter.setEmptyView(emptyView);
        topNewsAdapter.setLoadMoreView(new LoadMoreFooterView());
        topNewsAdapter.setOnLoadMoreListener(this, rvList);
        // Keeps the load-more footer from firing when the cached items do not fill the screen.
        topNewsAdapter.disableLoadMoreIfNotFullPage(); //手动调用

        // Pulling up on the layout is turned off, so paging happens only through the adapter's
        // load-more callback.
        refreshLayout.setCanLoad(false);
        refreshLayout.setOnRefreshListener(this);

        //      判断adapter中当前数据是否为空，如果为空，则使用下拉刷新的方式进行加载，反之则静默加载
        if (topNewsAdapter.getData().isEmpty()) {
            refreshLayout.setAutoRefresh(true);
            refreshLayout.autoRefresh();
        } else {
            loadData();
        }

        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Takes the tapped item from the adapter's data list, which showList replaces or
                // extends.
                TopNewsBean topNewsBean = topNewsAdapter.getData().get(position);
                TopNewsDetailActivity.start(getActivity(), topNewsBean.getHeadline_id());
            }
        });

    }

    private void loadData() {
        // Requests the current top_type and page, and hands NetUtils the lifecycle subject
        // together with DESTROY_VIEW.
        NetUtils.subscribe4(ApiClient.getInstance().create(CircleService.class)
                .tops(top_type, page), lifeCycleSubject, LifeCycleEvent.DESTROY_VIEW, new HttpObserver(getActivity()) {
            @Override
            public void onSuccess(String msg, Object data) {
                showList(msg, (List<TopNewsBean>) data);
            }

            @Override
            public void onFail(int errCode, String msg) {
                rvList.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A failure on page 1 turns the empty view into an error with a retry
                        // button that calls onClick. A failure on a later page marks load-more as
                        // failed and undoes the page++ from onLoadMoreRequested, so the next try
                        // asks for the same page.
                        if (page == 1) {
                            ivEmpty.setImageResource(R.mipmap.default_net);
                            tvDesc.setText(msg);
                            tvDo.setVisibility(View.VISIBLE);
                            tvDo.setText(getString(R.string.try_refresh));
                            tvDo.setOnClickListener(NewsFragment.this);
                        } else {
                            topNewsAdapter.loadMoreFail();
                            page--;
                        }
                    }
                }, 200);
            }

            @Override
            public void onCallback() {
                rvList.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Ends the refresh animation that was started by autoRefresh or by the
                        // user pulling down.
                        refreshLayout.stopRefresh(true);
                    }
                }, 200);
            }

            public void showList(String msg, List<TopNewsBean> beanList) {
                rvList.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (page == 1) {
                            if (beanList.isEmpty()) {
                                ivEmpty.setImageResource(R.mipmap.list_icon_empty);
                                tvDesc.setText(String.format("%s", getString(R.string.common_empty)));
                                tvDo.setVisibility(View.INVISIBLE);
                            } else {
                                // At this point the adapter still holds the cached list. An empty
                                // adapter therefore means this key has no cache row yet, so one is
                                // inserted; otherwise the existing row is updated.
                                if (topNewsAdapter.getData().isEmpty()) {
                                    LocalDatabase.getInstance(getActivity()).insertHome(TOP_CATEGORY + top_type, JsonUtil.toJson(beanList));
                                } else {
                                    LocalDatabase.getInstance(getActivity()).updateHome(TOP_CATEGORY + top_type, JsonUtil.toJson(beanList));
                                }
                                // Page 1 replaces the whole list, dropping the cached items and
                                // any pages loaded earlier.
                                topNewsAdapter.setNewData(beanList);
                            }
                        } else {
                            topNewsAdapter.addData(beanList);
                            topNewsAdapter.loadMoreComplete();
                        }
                        // 20 is the page size. A full page of 20 keeps load-more active, while 19
                        // items, or an empty first page, calls loadMoreEnd and stops further
                        // paging.
                        if (beanList.size() < 20) { // pageSize
                            topNewsAdapter.loadMoreEnd();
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
        // Raised before the request; onFail lowers it again if that page fails.
        page++;
        loadData();
    }

    @Override
    public void onClick(View view) {
        // The retry button in the error view reloads from page 1.
        onRefresh();
    }
}
