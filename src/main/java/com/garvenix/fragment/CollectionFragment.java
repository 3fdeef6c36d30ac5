/*
 * Shows the current user's collected items as a paged list. It loads the first page lazily, adds
 * pages as the user scrolls, lets the user remove a row, and refreshes when a detail screen
 * returns RESULT_OK. loadData requests page number `page` for AppGlobals.userId through
 * BaseService and applies the reply after a 200 ms post on the list. The `page` field is shared:
 * loadMore advances it, reload resets it, and the failure path rolls it back. One inflated empty
 * view acts as both the no-data and the network-error screen. Rows open DetailActivity for a
 * result.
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
import com.garvenix.adapter.CollectionAdapter;
import com.garvenix.bean.CollectionBean;
import com.garvenix.net.ApiClient;
import com.garvenix.net.BaseService;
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
 * 收藏模块
 *
 */
public class CollectionFragment extends LazyLoadFragment implements View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener{

    /**
     * Tags the DetailActivity launch so that onActivityResult can recognise its result and reload.
     */
    private static final int REQUEST_CODE = 1;

    //页默认从1开始
    private int page = 1;

    /**
     * Assigned from R.id.rv_collection by CollectionFragment_ViewBinding and set back to null on
     * unbind.
     */
    @BindView(R.id.rv_collection)
    RecyclerView rvCollection;

    /**
     * 空布局的描述正文和图片与操作按钮
     */
    private TextView tvDesc,tvDo;
    /**
     * These views come from the empty view inflated in initPrepare and are null before that.
     */
    private ImageView ivEmpty;

    /**
     * Holds every loaded page in order; delCollection searches its data by collect id, and reload
     * empties it.
     */
    CollectionAdapter collectionAdapter;

    /**
     * The Bundle is left empty; this class never reads its arguments.
     */
    public static CollectionFragment newInstance() {
        Bundle args = new Bundle();
        CollectionFragment fragment = new CollectionFragment();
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
        collectionAdapter = new CollectionAdapter();
        rvCollection.setAdapter(collectionAdapter);
        collectionAdapter.setLoadMoreView(new LoadMoreFooterView());
        // With load-more bound to rvCollection, reaching the footer triggers onLoadMoreRequested.
        collectionAdapter.setOnLoadMoreListener(this,rvCollection);

        // attachToRoot false takes layout params from the list's parent but leaves adding the view
        // to the adapter.
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_empty,(ViewGroup)rvCollection.getParent(),false);
        tvDesc = emptyView.findViewById(R.id.tv_desc);
        ivEmpty = emptyView.findViewById(R.id.iv_empty);
        tvDo = emptyView.findViewById(R.id.tv_do);
        collectionAdapter.setEmptyView(emptyView);

        // A single touch listener handles both a tap on a row, which opens the detail screen, and
        // a tap on its cancel button.
        rvCollection.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                CollectionBean collectionBean = collectionAdapter.getItem(position);
                if(collectionBean != null){
                    // getGrand_id must parse as a decimal integer, or parseInt throws
                    // NumberFormatException; the value passed is one less, so "2" passes 1.
                    DetailActivity.start(CollectionFragment.this,collectionBean.getShop_id(),Integer.parseInt(collectionBean.getGrand_id()) -1,REQUEST_CODE);
                }
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                super.onItemChildClick(adapter, view, position);

                if(view.getId() == R.id.tv_cancel_collection){
                    AlertDialog alertDialog = new AlertDialog(getActivity(), "是否取消收藏?", new String[]{getString(R.string.cancel), getString(R.string.sure)});
                    alertDialog.setCallBack(new ResultCallback<Integer>() {
                        @Override
                        public void onResult(boolean success, Integer result) {
                            if (success) {
                                // The position captured at click time is looked up again after
                                // confirmation, so the collect id sent is that of the row at that
                                // position now.
                                delCollection(collectionAdapter.getItem(position).getCollect_id(),position);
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
        // The first fetch runs with page 1, which also shows the loading dialog.
        loadData();
    }

    @Override
    public void onLoadMoreRequested() {
        loadMore();
    }

    private void loadData(){
        // Only the first page blocks with a dialog; later pages show progress in the footer.
        if (page == 1)
            showDialog(getString(R.string.loading));
        NetUtils.subscribe4(ApiClient.getInstance().create(BaseService.class).collects(AppGlobals.userId,page), this.lifeCycleSubject, LifeCycleEvent.DESTROY,
            new HttpObserver(getActivity()){
                @Override
                public void onSuccess(String msg, Object result) {
                    handleList(msg, (List<CollectionBean>) result);
                }

                @Override
                public void onCallback() {
                    // After 200 ms this closes the dialog and makes the empty view visible again,
                    // reversing the hiding in reload.
                    rvCollection.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismissDialog();
                            collectionAdapter.getEmptyView().setVisibility(View.VISIBLE);
                        }
                    },200);
                }

                public void handleList(String msg, final List<CollectionBean> list) {
                    rvCollection.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The no-data image and text are applied only when the first page is
                            // empty; an empty later page only ends loading.
                            if(page == 1 && list.isEmpty()){
                                ivEmpty.setImageResource(R.mipmap.list_icon_empty);
                                tvDesc.setText(String.format("%s", getString(R.string.search_empty)));
                                tvDo.setVisibility(View.INVISIBLE);
                            }
                            // addData appends after the rows already shown.
                            collectionAdapter.addData(list);
                            collectionAdapter.loadMoreComplete();
                            // Fewer than 20 items marks the last page. For example, 20 items leave
                            // load-more active, while 12 items call loadMoreEnd so scrolling stops
                            // requesting.
                            if(list.size() < 20)
                                collectionAdapter.loadMoreEnd();
                        }
                    },200);
                }

                @Override
                public void onFail(int code, final String msg) {
                    rvCollection.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // On a failed first page, the empty view shows the error message and a
                            // retry button that leads to onClick.
                            if (page == 1) {
                                ivEmpty.setImageResource(R.mipmap.default_net);
                                tvDesc.setText(msg);
                                tvDo.setVisibility(View.VISIBLE);
                                tvDo.setText(getString(R.string.try_refresh));
                                tvDo.setOnClickListener(CollectionFragment.this);
                            } else {
                                collectionAdapter.loadMoreFail();
                                // Undoes loadMore's increment so the next attempt asks for the
                                // same page. For example, page 4 fails and `page` drops to 3, so
                                // the retry requests 4 again.
                                page--;
                            }
                        }
                    },200);
                }
            });
    }

    private void delCollection(final String collect_id, final int index){
        // The list changes only in onSuccess; on failure the row stays.
        NetUtils.subscribe4(ApiClient.getInstance().create(BaseService.class).delCollect(collect_id), this.lifeCycleSubject, LifeCycleEvent.DESTROY,
                new HttpObserver(getActivity()){
                    @Override
                    public void onSuccess(String msg, Object result) {
                        handleDelete(msg, (List<String>) result);
                    }

                    @Override
                    public void onCallback() {

                    }

                    public void handleDelete(String msg, List<String> result) {
                        List<CollectionBean> data = collectionAdapter.getData();
                        // Matching on collect_id rather than the passed index removes the deleted
                        // record even if rows moved; only the first match goes, and no match means
                        // no change.
                        for (int i = 0; i < data.size(); i++) {
                            if (collect_id.equals(data.get(i).getCollect_id())) {
                                collectionAdapter.remove(i);
                                break;
                            }
                        }
                        // When the list is emptied, the no-data look is restored, because the
                        // empty view may still hold an earlier error message and retry button.
                        if (collectionAdapter.getData().size() == 0) {
                            ivEmpty.setImageResource(R.mipmap.list_icon_empty);
                            tvDesc.setText(String.format("%s", getString(R.string.search_empty)));
                            tvDo.setVisibility(View.INVISIBLE);
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        // Failure just shows the message as a toast.
                        ToastUtil.showToast(getActivity(), msg);
                    }
                });
    }

    private void reload(){
        page = 1;
        // Dropping all rows and hiding the empty view stops stale content or an empty screen from
        // showing while page 1 loads again.
        collectionAdapter.setNewData(null);
        collectionAdapter.getEmptyView().setVisibility(View.INVISIBLE);
        loadData();
    }

    private void loadMore(){
        // The increment happens before the request, so onFail must reverse it.
        page++;
        loadData();
    }

    @Override
    public void onClick(View view) {
        // Only the retry button on the error screen uses this listener, so every click here starts
        // over.
        reload();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list reloads from page 1 only for REQUEST_CODE with RESULT_OK; any other result
        // leaves it as it is.
        if(requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK){
            reload();
        }
    }
}
