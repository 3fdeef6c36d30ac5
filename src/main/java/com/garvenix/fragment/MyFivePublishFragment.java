/*
 * Pages a user's published items into a list that loads more as it scrolls, reusing the home
 * feed's row adapter. initPrepare wires the adapter, load-more footer, empty view and row taps;
 * lazyLoad then fetches page 1, and each load-more request advances page and fetches again. Every
 * reply is applied 200 ms later on the list: rows are appended and a short page ends paging, while
 * a failure turns the empty view into a retry screen on page 1 or rolls page back on later pages.
 * A retry tap, or an OK result from the detail screen, restarts at page 1.
 */
package com.garvenix.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.garvenix.R;
import com.garvenix.activity.DetailActivity;
import com.garvenix.adapter.DragHomeAdapter;
import com.garvenix.bean.DragHomeBean;
import com.garvenix.net.ApiClient;
import com.garvenix.net.HttpObserver;
import com.garvenix.net.LifeCycleEvent;
import com.garvenix.net.NetUtils;
import com.garvenix.net.UserService;
import com.garvenix.widget.LoadMoreFooterView;

import java.util.List;

/**
 * A user's classifieds, one page of 20 at a time, shown with the home feed's rows.
 */
public class MyFivePublishFragment extends LazyLoadFragment implements View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Key under which newInstance stores the user id; loadData reads it back from the arguments on
     * every request.
     */
    private static final String ARG_USER_ID = "arg_user_id";
    // 详情页删除宝贝后以 RESULT_OK 返回，列表重新加载
    private static final int REQUEST_CODE = 1;
    //页默认从1开始
    private int page = 1;

    /**
     * Package-private because the binding class in the same package assigns and clears this field
     * directly.
     */
    @BindView(R.id.rv_collection)
    RecyclerView rvCollection;

    /**
     * Views inside the empty layout, found in initPrepare; the reply handlers restyle them as
     * either the empty-list state or the network-error state.
     */
    private TextView tvDesc, tvDo;
    private ImageView ivEmpty;

    /**
     * Null until initPrepare creates it; every successful load appends its page here.
     */
    DragHomeAdapter dragHomeAdapter;

    /**
     * The user id travels in the arguments bundle, which the framework keeps with the fragment
     * when it is re-created, so it is not lost the way a plain field would be.
     */
    public static MyFivePublishFragment newInstance(String userId) {
        Bundle args = new Bundle();
        args.putString(ARG_USER_ID, userId);
        MyFivePublishFragment fragment = new MyFivePublishFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_collection;
    }

    @Override
    public void initPrepare() {
        rvCollection.setLayoutManager(new LinearLayoutManager(getContext()));
        dragHomeAdapter = new DragHomeAdapter();
        rvCollection.setAdapter(dragHomeAdapter);
        dragHomeAdapter.setLoadMoreView(new LoadMoreFooterView());
        dragHomeAdapter.setOnLoadMoreListener(this, rvCollection);

        // The parent is passed only so the layout params resolve; attachToRoot is false because
        // the adapter hosts the view itself.
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_empty, (ViewGroup) rvCollection.getParent(), false);
        tvDesc = emptyView.findViewById(R.id.tv_desc);
        ivEmpty = emptyView.findViewById(R.id.iv_empty);
        tvDo = emptyView.findViewById(R.id.tv_do);
        dragHomeAdapter.setEmptyView(emptyView);

        rvCollection.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                DragHomeBean item = dragHomeAdapter.getItem(position);
                if (item != null) {
                    // getGrand_id must hold an integer or parseInt throws NumberFormatException;
                    // that value minus one is passed on. onActivityResult below reloads only for
                    // REQUEST_CODE with RESULT_OK.
                    DetailActivity.start(MyFivePublishFragment.this, item.getId(), Integer.parseInt(item.getGrand_id()) - 1, REQUEST_CODE);
                }
            }
        });
    }

    @Override
    public void lazyLoad() {
        // Relies on initPrepare having already built the adapter and the empty view, since the
        // reply handlers use both.
        loadData();
    }

    @Override
    public void onLoadMoreRequested() {
        // Advanced before the request; onFail steps it back, so a page that failed is asked for
        // again on the next request.
        page++;
        loadData();
    }

    @Override
    public void onClick(View view) {
        reload();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            reload();
        }
    }

    private void reload() {
        // 空布局的重试，及删除宝贝后返回
        page = 1;
        // Dropping the old rows lets page 1 start from nothing; hiding the empty view keeps the
        // old empty or error state out of sight while the request runs, until onCallback shows it
        // again.
        dragHomeAdapter.setNewData(null);
        dragHomeAdapter.getEmptyView().setVisibility(View.INVISIBLE);
        loadData();
    }

    private void loadData() {
        // The blocking dialog is for the first page only; later pages show progress in the
        // adapter's load-more footer.
        if (page == 1) {
            showDialog(getString(R.string.loading));
        }
        NetUtils.subscribe4(ApiClient.getInstance().create(UserService.class).fives(getArguments().getString(ARG_USER_ID), page),
                lifeCycleSubject, LifeCycleEvent.DESTROY, new HttpObserver<List<DragHomeBean>>(getActivity()) {
                    @Override
                    public void onSuccess(String msg, final List<DragHomeBean> list) {
                        // All three handlers defer their work by the same 200 ms on the list's
                        // handler, so it runs on the UI thread in the order the handlers were
                        // called.
                        rvCollection.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Only an empty first page means the user has nothing; an empty
                                // later page just ends paging below.
                                if (page == 1 && list.isEmpty()) {
                                    ivEmpty.setImageResource(R.mipmap.list_icon_empty);
                                    tvDesc.setText(String.format("%s", getString(R.string.common_empty)));
                                    tvDo.setVisibility(View.INVISIBLE);
                                }
                                dragHomeAdapter.addData(list);
                                // Example: 45 items arrive as 20, 20, then 5; the third page is
                                // short, so loadMoreEnd stops further requests. With exactly 40
                                // items, a fourth request returns 0 rows and ends it.
                                dragHomeAdapter.loadMoreComplete();
                                // 每页20条，不足20条即最后一页
                                if (list.size() < 20)
                                    dragHomeAdapter.loadMoreEnd();
                            }
                        }, 200);
                    }

                    @Override
                    public void onCallback() {
                        rvCollection.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dismissDialog();
                                // Shown after each reply, whatever its outcome; the adapter only
                                // displays it while it holds no rows.
                                dragHomeAdapter.getEmptyView().setVisibility(View.VISIBLE);
                            }
                        }, 200);
                    }

                    @Override
                    public void onFail(int code, final String msg) {
                        rvCollection.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // A first-page failure leaves no rows, so the empty view becomes a
                                // retry screen whose button leads through onClick to reload.
                                if (page == 1) {
                                    ivEmpty.setImageResource(R.mipmap.default_net);
                                    tvDesc.setText(msg);
                                    tvDo.setVisibility(View.VISIBLE);
                                    tvDo.setText(getString(R.string.try_refresh));
                                    tvDo.setOnClickListener(MyFivePublishFragment.this);
                                } else {
                                    // Rows already shown stay; the footer shows its failed state
                                    // and page steps back, e.g. a failure on page 3 leaves page at
                                    // 2, so the next request asks for 3 again.
                                    dragHomeAdapter.loadMoreFail();
                                    page--;
                                }
                            }
                        }, 200);
                    }
                });
    }
}
