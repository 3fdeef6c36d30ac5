/*
 * Shows the current user's collected food items as a paged list. It loads the first page lazily,
 * adds pages as the user scrolls, and lets the user remove a row. lazyLoad and onLoadMoreRequested
 * both go through loadData, which requests page number `page` for AppGlobals.userId and applies
 * the reply after a 200 ms post on the list. The `page` field is the shared cursor: loadMore
 * advances it, reload resets it, and a failed later page rolls it back. One inflated empty view is
 * both the no-data and the network-error screen. Its retry button reaches reload through onClick.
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
import com.garvenix.activity.FoodDetailActivityNew;
import com.garvenix.adapter.CollectionFoodAdapter;
import com.garvenix.bean.CollectionFoodBean;
import com.garvenix.net.ApiClient;
import com.garvenix.net.FoodService;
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
 * OnClickListener is implemented only for the retry button on the error screen, and
 * RequestLoadMoreListener lets the adapter's footer ask for the next page.
 */
public class CollectionFoodFragment extends LazyLoadFragment implements View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener{

    //页默认从1开始
    private int page = 1;

    /**
     * Assigned from R.id.rv_collection by CollectionFoodFragment_ViewBinding and set back to null
     * on unbind.
     */
    @BindView(R.id.rv_collection)
    RecyclerView rvCollection;

    /**
     * 空布局的描述正文和图片与操作按钮
     */
    private TextView tvDesc,tvDo;
    /**
     * These views belong to the empty view inflated in initPrepare, so they stay null until
     * initPrepare has run.
     */
    private ImageView ivEmpty;

    /**
     * Holds every loaded page in order; its data list is what delCollection searches and what
     * reload clears.
     */
    CollectionFoodAdapter collectionFoodAdapter;

    /**
     * The arguments Bundle is left empty; nothing in this class reads arguments.
     */
    public static CollectionFoodFragment newInstance() {
        Bundle args = new Bundle();
        CollectionFoodFragment fragment = new CollectionFoodFragment();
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
        collectionFoodAdapter = new CollectionFoodAdapter();
        rvCollection.setAdapter(collectionFoodAdapter);
        collectionFoodAdapter.setLoadMoreView(new LoadMoreFooterView());
        // Binding load-more to rvCollection makes scrolling to the footer call
        // onLoadMoreRequested.
        collectionFoodAdapter.setOnLoadMoreListener(this,rvCollection);

        // Inflating against the list's parent with attachToRoot false gives the empty view
        // matching layout params while leaving its placement to the adapter.
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_empty,(ViewGroup) rvCollection.getParent(),false);
        tvDesc = emptyView.findViewById(R.id.tv_desc);
        ivEmpty = emptyView.findViewById(R.id.iv_empty);
        tvDo = emptyView.findViewById(R.id.tv_do);
        collectionFoodAdapter.setEmptyView(emptyView);

        // One touch listener handles two taps: a tap on a row opens the food detail, and a tap on
        // the row's cancel button asks before removing it.
        rvCollection.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                CollectionFoodBean collectionFoodBean = collectionFoodAdapter.getItem(position);
                // Taps for which getItem yields no bean are ignored.
                if(collectionFoodBean != null){
                    FoodDetailActivityNew.start(getActivity(),collectionFoodBean.getFood_id());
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
                                // The position captured at click time is read again after the
                                // dialog closes, so the id sent is that of whatever row sits there
                                // then.
                                delCollection(collectionFoodAdapter.getItem(position).getId(),position);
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
        // The first fetch uses the initial page 1, which also brings up the loading dialog.
        loadData();
    }

    @Override
    public void onLoadMoreRequested() {
        loadMore();
    }

    @Override
    public void onClick(View view) {
        // Only the error screen's retry button registers this listener, so any click here restarts
        // from page 1.
        reload();
    }

    private void loadData(){
        if (page == 1) {
            // Only the first page shows the blocking dialog; later pages rely on the load-more
            // footer instead.
            showDialog(getString(R.string.loading));
        }
        NetUtils.subscribe4(ApiClient.getInstance().create(FoodService.class).collects(AppGlobals.userId,page), this.lifeCycleSubject, LifeCycleEvent.DESTROY,
            new HttpObserver(getActivity()){
                @Override
                public void onSuccess(String msg, Object result) {
                    handleList(msg, (List<CollectionFoodBean>) result);
                }

                @Override
                public void onCallback() {
                    // After 200 ms this closes the loading dialog and makes the empty view visible
                    // again, undoing the hiding done in reload.
                    rvCollection.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismissDialog();
                            collectionFoodAdapter.getEmptyView().setVisibility(View.VISIBLE);
                        }
                    },200);
                }

                public void handleList(String msg, final List<CollectionFoodBean> list) {
                    rvCollection.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The no-data image and text are set only for an empty first page; an
                            // empty later page just ends the list below.
                            if(page == 1 && list.isEmpty()){
                                ivEmpty.setImageResource(R.mipmap.list_icon_empty);
                                tvDesc.setText(String.format("%s", getString(R.string.search_empty)));
                                tvDo.setVisibility(View.INVISIBLE);
                            }
                            // addData appends, so earlier pages stay in place.
                            collectionFoodAdapter.addData(list);
                            collectionFoodAdapter.loadMoreComplete();
                            // A page shorter than 20 is treated as the last one. For example, 20
                            // items keep load-more on, while 7 items call loadMoreEnd and no
                            // further page is requested.
                            if(list.size() < 20)
                                collectionFoodAdapter.loadMoreEnd();
                        }
                    },200);
                }

                @Override
                public void onFail(int code, final String msg) {
                    rvCollection.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // A failed first page turns the empty view into an error screen
                            // showing the message, with a retry button wired to onClick.
                            if (page == 1) {
                                ivEmpty.setImageResource(R.mipmap.default_net);
                                tvDesc.setText(msg);
                                tvDo.setVisibility(View.VISIBLE);
                                tvDo.setText(getString(R.string.try_refresh));
                                tvDo.setOnClickListener(CollectionFoodFragment.this);
                            } else {
                                collectionFoodAdapter.loadMoreFail();
                                // loadMore already advanced `page`, so stepping it back lets the
                                // next load-more ask for the same page. For example, page 3 fails,
                                // `page` returns to 2, and the retry raises it to 3 again.
                                page--;
                            }
                        }
                    },200);
                }
            });
    }

    private void reload(){
        page = 1;
        // Clearing the rows and hiding the empty view keeps the old content and the empty screen
        // from showing while the new first page loads.
        collectionFoodAdapter.setNewData(null);
        collectionFoodAdapter.getEmptyView().setVisibility(View.INVISIBLE);
        loadData();
    }

    private void loadMore(){
        // The cursor moves before the request, which is why a failure has to undo it.
        page++;
        loadData();
    }

    private void delCollection(final String id, final int index){
        // The row is removed only in onSuccess, so a failed request leaves the list untouched.
        NetUtils.subscribe4(ApiClient.getInstance().create(FoodService.class).delCollect(id), this.lifeCycleSubject, LifeCycleEvent.DESTROY,
                new HttpObserver(getActivity()){
                    @Override
                    public void onSuccess(String msg, Object result) {
                        handleDelete(msg, (List<String>) result);
                    }

                    @Override
                    public void onCallback() {

                    }

                    public void handleDelete(String msg, List<String> result) {
                        List<CollectionFoodBean> data = collectionFoodAdapter.getData();
                        // The row is found by its id rather than by the clicked index, and only
                        // the first match is removed; if no row matches, the list stays as it is.
                        for (int i = 0; i < data.size(); i++) {
                            if (id.equals(data.get(i).getId())) {
                                collectionFoodAdapter.remove(i);
                                break;
                            }
                        }
                        // When the last row is gone, the no-data look is set again, because the
                        // empty view may still carry an earlier error text and retry button.
                        if (collectionFoodAdapter.getData().size() == 0) {
                            ivEmpty.setImageResource(R.mipmap.list_icon_empty);
                            tvDesc.setText(String.format("%s", getString(R.string.search_empty)));
                            tvDo.setVisibility(View.INVISIBLE);
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        // On failure only the message is shown; the list keeps the row.
                        ToastUtil.showToast(getActivity(), msg);
                    }
                });
    }
}
