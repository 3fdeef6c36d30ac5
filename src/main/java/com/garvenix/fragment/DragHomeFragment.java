/*
 * Shows one tab's home list in a RecyclerView, keyed by the position argument, with page-by-page
 * loading from the homeList service and a local cache of the first page. initPrepare wires the
 * list, adapter, scroll and click listeners, then fills the adapter from the cache. lazyLoad
 * resets to page 1 and requests data, and onLoadMoreRequested advances the page and requests
 * again. Each response replaces or extends the adapter's data, and the first page is also written
 * back to the cache. The shared page and data fields carry state between requests, so a failed
 * load-more rolls page back.
 */
package com.garvenix.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.garvenix.R;
import com.garvenix.activity.DetailActivity;
import com.garvenix.adapter.DragHomeAdapter;
import com.garvenix.bean.DragHomeBean;
import com.garvenix.net.ApiClient;
import com.garvenix.net.BaseService;
import com.garvenix.net.HttpObserver;
import com.garvenix.net.LifeCycleEvent;
import com.garvenix.net.NetUtils;
import com.garvenix.util.JsonUtil;
import com.garvenix.util.LocalDatabase;
import com.garvenix.util.ToastUtil;
import com.garvenix.widget.LoadMoreFooterView;
import com.garvenix.widget.ScrollableHelper;

import java.util.HashMap;
import java.util.List;

public class DragHomeFragment extends LazyLoadFragment implements BaseQuickAdapter.RequestLoadMoreListener, ScrollableHelper.ScrollableContainer {

    private static final String ARG_POSITION = "arg_position";
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.iv_top)
    ImageView ivTop;
    @BindView(R.id.iv_loading)
    ImageView ivLoading;
    @BindView(R.id.layout_dialog_container)
    LinearLayout layoutDialogContainer;

    private int position;
    DragHomeAdapter dragHomeAdapter;
    private LinearLayoutManager layoutManager;
    private AnimationDrawable animationDrawable;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_home_drag;
    }

    /**
     * The position argument selects the cache key and decides whether location is sent when it is
     * 1; initPrepare reads it back from the arguments.
     */
    public static DragHomeFragment newInstance(int position){
        Bundle bundle = new Bundle();
        DragHomeFragment dragHomeFragment = new DragHomeFragment();
        bundle.putInt(ARG_POSITION, position);
        dragHomeFragment.setArguments(bundle);
        return dragHomeFragment;
    }


    @Override
    public void initPrepare() {
        layoutManager = new LinearLayoutManager(getActivity());
        rvList.setLayoutManager(layoutManager);
        dragHomeAdapter = new DragHomeAdapter();
        rvList.setAdapter(dragHomeAdapter);
        position = getArguments().getInt(ARG_POSITION);
        rvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: if the first visible row is at index 10 with height 300 and its top at
                // -50, the distance is 3050, which exceeds 3000 and shows the back-to-top button.
                int scrollYDistance = getScrollYDistance();
                if (scrollYDistance>3000){
                    ivTop.setVisibility(View.VISIBLE);
                } else {
                    ivTop.setVisibility(View.INVISIBLE);
                }
            }
        });
        LoadMoreFooterView loadFooterView = new LoadMoreFooterView();
        dragHomeAdapter.setLoadMoreView(loadFooterView);
        // Cached rows for this position are shown before any network call, and this data also
        // decides in showLoading whether the overlay appears.
        data = LocalDatabase.getInstance(getActivity()).loadDragHome(String.valueOf(position));
        dragHomeAdapter.setNewData(data);
        // The clicked row's grand_id is parsed as an integer and passed minus one to
        // DetailActivity, so it must hold a number.
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                DragHomeBean item = dragHomeAdapter.getItem(i);
                if (item != null) {
                    DetailActivity.start(getActivity(), item.getId(), Integer.parseInt(item.getGrand_id()) - 1);
                }
            }
        });
        animationDrawable = (AnimationDrawable) ivLoading.getDrawable();
    }

    /**
     * Estimates the scroll offset by treating every row above as having the first visible row's
     * height, then adding how far that row has scrolled past the top.
     */
    private int getScrollYDistance() {
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = layoutManager.findViewByPosition(position);
        // no visible item, e.g. the list is empty
        if (firstVisiableChildView == null) {
            return 0;
        }
        int itemHeight = firstVisiableChildView.getHeight();
        return (position) * itemHeight - firstVisiableChildView.getTop();
    }

    @Override
    public View getScrollableView() {
        return rvList;
    }

    @Override
    public void lazyLoad() {
        // Resetting page to 1 makes the next response replace the list and register the load-more
        // listener, instead of appending.
        page = 1;
        showLoading();
        loadData();
    }

    private int page = 1;
    private List<DragHomeBean> data;

    private void loadData() {
        HashMap<String, Object> request = new HashMap<>();
        // Only position 1 sends coordinates. The stored lat_lng value is expected as two parts
        // separated by a comma, latitude first.
        if (position==1){
            String lat_lng = (String) application.getConfigUtil().getValue("lat_lng");
            if (!TextUtils.isEmpty(lat_lng)){
                request.put("lat", lat_lng.split(",")[0]);
                request.put("lng", lat_lng.split(",")[1]);
            }
        }
        request.put("page", page);
        NetUtils.subscribe4(ApiClient.getInstance().create(BaseService.class).homeList(request), lifeCycleSubject, LifeCycleEvent.DESTROY,
                new HttpObserver(getActivity()) {
            @Override
            public void onSuccess(String msg, Object data) {
                handleData(msg, (String) data);
            }

            @Override
            public void onCallback() {
                // Hiding waits 200 ms, the same delay used before applying data in handleData.
                rvList.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                    }
                }, 200);
            }

            public void handleData(String msg, final String data) {
                rvList.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        List<DragHomeBean> dragHomeBeanList = JsonUtil.fromJsonList(data, DragHomeBean.class);
                        DragHomeFragment.this.data = dragHomeBeanList;
                        // Page 1 inserts or updates this position's cache row with the raw JSON
                        // string and replaces the adapter data. Later pages append and close the
                        // current load-more state.
                        if(page==1){
                            if (LocalDatabase.getInstance(getActivity()).loadDragHome(String.valueOf(position)) == null) {
                                LocalDatabase.getInstance(getActivity()).insertHome(String.valueOf(position), data);
                            } else {
                                LocalDatabase.getInstance(getActivity()).updateHome(String.valueOf(position), data);
                            }
                            dragHomeAdapter.setNewData(dragHomeBeanList);

                            // The load-more listener is registered only after a first page
                            // arrives, so scrolling cannot request page 2 before page 1 is shown.
                            dragHomeAdapter.setOnLoadMoreListener(DragHomeFragment.this, rvList);
                        }else{
                            dragHomeAdapter.addData(dragHomeBeanList);
                            dragHomeAdapter.loadMoreComplete();
                        }

                        // Fewer than 20 rows marks the end; for example, a page of 12 stops
                        // further load-more requests. A null list skips this check.
                        if (dragHomeBeanList != null && dragHomeBeanList.size()<20){
                            dragHomeAdapter.loadMoreEnd();
                        }
                    }
                }, 200);
            }

            @Override
            public void onFail(int errorCode, String message) {
                ToastUtil.showToast(getContext(), message);
                // Rolling page back means the next load-more asks for the same page again. A
                // failed first page changes nothing and leaves any cached rows on screen.
                if (page > 1) {
                    page--;
                    dragHomeAdapter.loadMoreFail();
                }
            }
        });
    }

    private void showLoading() {
        // The overlay appears only when nothing is displayed yet, so a refresh over cached rows
        // runs without it.
        if (data == null || data.isEmpty()) {
            layoutDialogContainer.setVisibility(View.VISIBLE);
            animationDrawable.start();
        }
    }

    private void hideLoading() {
        // Does nothing if the overlay was never shown.
        if (layoutDialogContainer.getVisibility() == View.VISIBLE) {
            if (animationDrawable.isRunning()) {
                animationDrawable.stop();
            }
            layoutDialogContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Incremented before loading so loadData sends the next page number; onFail undoes this.
        page++;
        loadData();
    }

    @OnClick(R.id.iv_top)
    public void onClick(View view) {
        if (view.getId() == R.id.iv_top) {
            scrollToTop();
        }
    }

    /**
     * layoutManager is null before initPrepare, so an earlier call is ignored.
     */
    public void scrollToTop() {
        if (layoutManager != null) {
            layoutManager.scrollToPositionWithOffset(0, 0);
        }
    }
}
