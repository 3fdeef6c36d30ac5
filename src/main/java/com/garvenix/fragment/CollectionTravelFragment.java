/*
 * Shows the user's collected travel spots in a RecyclerView with a paging footer. lazyLoad starts
 * the first request, and reaching the footer bumps page and requests again. Each response is
 * applied on the UI thread after a 200 ms delay, and a page shorter than 20 items ends paging.
 * page is shared state: loadMore increments it, a failed later page decrements it, and reload
 * resets it to 1 and clears the list. Cancelling a collection goes through a confirm dialog, then
 * a delete request, then removal of the row with the matching id.
 */
package com.garvenix.fragment;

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
import com.garvenix.activity.TravelDetailActivity;
import com.garvenix.adapter.CollectionTravelAdapter;
import com.garvenix.bean.CollectionTravelBean;
import com.garvenix.net.ApiClient;
import com.garvenix.net.TravelService;
import com.garvenix.net.HttpObserver;
import com.garvenix.net.LifeCycleEvent;
import com.garvenix.net.NetUtils;
import com.garvenix.util.AppGlobals;
import com.garvenix.util.ResultCallback;
import com.garvenix.util.ToastUtil;
import com.garvenix.widget.LoadMoreFooterView;
import com.garvenix.widget.dialog.AlertDialog;

import java.util.List;

/**
 * Lists collected travel spots one page at a time, like CollectionFoodFragment.
 */
public class CollectionTravelFragment extends LazyLoadFragment implements View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener{

    //页默认从1开始
    private int page = 1;

    @BindView(R.id.rv_collection)
    RecyclerView rvCollection;

    /**
     * 空布局的描述正文和图片与操作按钮
     */
    private TextView tvDesc,tvDo;
    private ImageView ivEmpty;

    /**
     * Created in initPrepare. It also owns the empty view whose three child views the network
     * callbacks restyle.
     */
    CollectionTravelAdapter collectionTravelAdapter;

    /**
     * Passes an empty Bundle, so the fragment carries no arguments; requests read
     * AppGlobals.userId at the moment they are sent.
     */
    public static CollectionTravelFragment newInstance() {
        Bundle args = new Bundle();
        CollectionTravelFragment fragment = new CollectionTravelFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_collection;
    }

    @Override
    public void initPrepare() {
        // The footer and the load-more listener are bound to rvCollection, so the adapter calls
        // onLoadMoreRequested when the list is scrolled to its end.
        rvCollection.setLayoutManager(new LinearLayoutManager(getContext()));
        collectionTravelAdapter = new CollectionTravelAdapter();
        rvCollection.setAdapter(collectionTravelAdapter);
        collectionTravelAdapter.setLoadMoreView(new LoadMoreFooterView());
        collectionTravelAdapter.setOnLoadMoreListener(this,rvCollection);

        // Inflated against the RecyclerView's parent without attaching it, so it gets matching
        // layout params. The adapter alone decides when it is drawn, which is only while its data
        // is empty.
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_empty,(ViewGroup) rvCollection.getParent(),false);
        tvDesc = emptyView.findViewById(R.id.tv_desc);
        ivEmpty = emptyView.findViewById(R.id.iv_empty);
        tvDo = emptyView.findViewById(R.id.tv_do);
        collectionTravelAdapter.setEmptyView(emptyView);

        rvCollection.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // getItem may return null for a position outside the data, hence the check before
                // the detail screen is opened with travel_id.
                CollectionTravelBean collectionTravelBean = collectionTravelAdapter.getItem(position);
                if(collectionTravelBean != null){
                    TravelDetailActivity.start(getActivity(),collectionTravelBean.getTravel_id());
                }
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                super.onItemChildClick(adapter, view, position);

                if(view.getId() == R.id.tv_cancel_collection){
                    // Confirms first; only a callback that reports success sends the delete
                    // request.
                    AlertDialog alertDialog = new AlertDialog(getActivity(), "是否取消收藏?", new String[]{getString(R.string.cancel), getString(R.string.sure)});
                    alertDialog.setCallBack(new ResultCallback<Integer>() {
                        @Override
                        public void onResult(boolean success, Integer result) {
                            if (success) {
                                // The collection record id from getId is sent, not travel_id.
                                // delCollection later finds the row to remove by matching this id.
                                delCollection(collectionTravelAdapter.getItem(position).getId(),position);
                            }
                        }
                    });
                    alertDialog.show();
                }

            }
        });
    }

    @Override
    public void lazyLoad() {
        // The first fetch runs with page at its initial 1, so the loading dialog is shown.
        loadData();
    }

    @Override
    public void onLoadMoreRequested() {
        // Advances page before fetching; onFail steps it back if that page fails.
        loadMore();
    }

    @Override
    public void onClick(View view) {
        // The only view given this listener is the retry text, set in onFail after a first-page
        // failure.
        reload();
    }

    private void loadData(){
        // The blocking loading dialog appears only for the first page; later pages show progress
        // in the footer.
        if (page == 1) {
            showDialog(getString(R.string.loading));
        }
        // userId and page are read when the call is built, so page must already hold the wanted
        // page number.
        NetUtils.subscribe4(ApiClient.getInstance().create(TravelService.class).collects(AppGlobals.userId,page), this.lifeCycleSubject, LifeCycleEvent.DESTROY,
            new HttpObserver(getActivity()){
                @Override
                public void onSuccess(String msg, Object result) {
                    // The untyped result is cast to a list of CollectionTravelBean and passed to
                    // handleList.
                    handleList(msg, (List<CollectionTravelBean>) result);
                }

                @Override
                public void onCallback() {
                    // After 200 ms this hides the loading dialog and makes the empty view visible
                    // again, undoing the INVISIBLE set by reload.
                    rvCollection.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismissDialog();
                            collectionTravelAdapter.getEmptyView().setVisibility(View.VISIBLE);
                        }
                    },200);
                }

                public void handleList(String msg, final List<CollectionTravelBean> list) {
                    rvCollection.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Only an empty first page switches the empty view to the no-results
                            // look and hides the action text.
                            if(page == 1 && list.isEmpty()){
                                ivEmpty.setImageResource(R.mipmap.list_icon_empty);
                                tvDesc.setText(String.format("%s", getString(R.string.search_empty)));
                                tvDo.setVisibility(View.INVISIBLE);
                            }
                            // loadMoreComplete resets the footer from its loading state. Example:
                            // 20 items leave paging open so the footer can request the next page,
                            // while 12 items call loadMoreEnd and no further request is made.
                            collectionTravelAdapter.addData(list);
                            collectionTravelAdapter.loadMoreComplete();
                            if(list.size() < 20)
                                collectionTravelAdapter.loadMoreEnd();
                        }
                    },200);
                }

                @Override
                public void onFail(int code, final String msg) {
                    rvCollection.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // On a first-page failure the empty view becomes an error screen with
                            // a retry action. A later failure shows the footer's retry and steps
                            // page back: failing on page 3 leaves page at 2, and the next loadMore
                            // asks for 3 again.
                            if (page == 1) {
                                ivEmpty.setImageResource(R.mipmap.default_net);
                                tvDesc.setText(msg);
                                tvDo.setVisibility(View.VISIBLE);
                                tvDo.setText(getString(R.string.try_refresh));
                                tvDo.setOnClickListener(CollectionTravelFragment.this);
                            } else {
                                collectionTravelAdapter.loadMoreFail();
                                page--;
                            }
                        }
                    },200);
                }
            });
    }

    private void reload(){
        // Resets to page 1, clears the rows and hides the empty view so an old error does not show
        // while the new request runs; onCallback makes it visible again.
        page = 1;
        collectionTravelAdapter.setNewData(null);
        collectionTravelAdapter.getEmptyView().setVisibility(View.INVISIBLE);
        loadData();
    }

    private void loadMore(){
        page++;
        loadData();
    }

    /**
     * index is accepted, but the row to remove is found again by id in handleDelete.
     */
    private void delCollection(final String id, final int index){
        NetUtils.subscribe4(ApiClient.getInstance().create(TravelService.class).delCollect(id), this.lifeCycleSubject, LifeCycleEvent.DESTROY,
                new HttpObserver(getActivity()){
                    @Override
                    public void onSuccess(String msg, Object result) {
                        handleDelete(msg, (List<String>) result);
                    }

                    @Override
                    public void onCallback() {

                    }

                    public void handleDelete(String msg, List<String> result) {
                        // Linear search by id that removes only the first match; when no row
                        // matches, nothing is removed.
                        List<CollectionTravelBean> data = collectionTravelAdapter.getData();
                        for (int i = 0; i < data.size(); i++) {
                            if (id.equals(data.get(i).getId())) {
                                collectionTravelAdapter.remove(i);
                                break;
                            }
                        }
                        // Removing the last row makes the adapter show its empty view, so that
                        // view is switched to the no-results look here.
                        if (collectionTravelAdapter.getData().size() == 0) {
                            ivEmpty.setImageResource(R.mipmap.list_icon_empty);
                            tvDesc.setText(String.format("%s", getString(R.string.search_empty)));
                            tvDo.setVisibility(View.INVISIBLE);
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        // A failure only shows a toast, and the list is left unchanged.
                        ToastUtil.showToast(getActivity(), msg);
                    }
                });
    }
}
