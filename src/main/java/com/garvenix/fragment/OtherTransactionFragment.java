/*
 * Shows a paged list of the current user's transactions for one type, loaded lazily through
 * LazyLoadFragment. initPrepare builds the adapter, the empty view and the load-more footer, and
 * creates the BalanceService; lazyLoad then fetches page 1. Each request sends AppGlobals.userId,
 * the page, and the type taken from the arguments. Page 1 also shows a loading dialog, which
 * onCallback dismisses. Results and errors are applied to the list 200 ms later through posts on
 * the RecyclerView.
 */
package com.garvenix.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garvenix.R;
import com.garvenix.adapter.OtherTransactionAdapter;
import com.garvenix.bean.TransactionBean;
import com.garvenix.net.ApiClient;
import com.garvenix.net.BalanceService;
import com.garvenix.net.HttpObserver;
import com.garvenix.net.LifeCycleEvent;
import com.garvenix.net.NetUtils;
import com.garvenix.util.AppGlobals;
import com.garvenix.widget.LoadMoreFooterView;

import java.util.List;

public class OtherTransactionFragment extends LazyLoadFragment implements View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.rv_transaction)
    RecyclerView rvTransaction;

    OtherTransactionAdapter transactionAdapter;

    /**
     * Bundle key for the int type. newInstance writes it and every request reads it.
     */
    private static final String ARG_TYPE = "type";

    private int page = 1;
    private TextView tvDesc;
    private ImageView ivEmpty;
    private TextView tvDo;
    /**
     * Created once in initPrepare and reused by every loadData call, so initPrepare has to run
     * before lazyLoad.
     */
    private BalanceService balanceService;

    public static OtherTransactionFragment newInstance(int type) {
        Bundle args = new Bundle();
        OtherTransactionFragment fragment = new OtherTransactionFragment();
        args.putInt(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_transaction;
    }

    @Override
    public void initPrepare() {
        transactionAdapter = new OtherTransactionAdapter();
        rvTransaction.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvTransaction.setAdapter(transactionAdapter);
        View emptyView = getActivity().getLayoutInflater().inflate(R.layout.layout_empty, (ViewGroup) rvTransaction.getParent(), false);
        tvDesc = (TextView) emptyView.findViewById(R.id.tv_desc);
        ivEmpty = (ImageView) emptyView.findViewById(R.id.iv_empty);
        tvDo = (TextView) emptyView.findViewById(R.id.tv_do);
        transactionAdapter.setEmptyView(emptyView);
        // Each time the footer triggers, the adapter calls onLoadMoreRequested on this fragment.
        transactionAdapter.setOnLoadMoreListener(this, rvTransaction);
        transactionAdapter.setLoadMoreView(new LoadMoreFooterView());

        balanceService = ApiClient.getInstance().create(BalanceService.class);
    }

    private void loadData() {
        // Only page 1 shows the loading dialog; later pages rely on the load-more footer instead.
        if (page == 1) {
            showDialog(getString(R.string.loading));
        }
        // The request is bound to the DESTROY lifecycle event through the lifecycle subject.
        NetUtils.subscribe4(balanceService.drawingTransactions(AppGlobals.userId, page, getArguments().getInt(ARG_TYPE)), lifeCycleSubject, LifeCycleEvent.DESTROY, new HttpObserver(getContext()) {
            @Override
            public void onSuccess(String msg, Object data) {
                showList(msg, (List<TransactionBean>) data);
            }

            @Override
            public void onFail(int errCode, String msg) {
                rvTransaction.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A failure on page 1 shows the network error with a retry button that
                        // calls onClick and then reload. A later page marks load-more as failed
                        // and undoes the increment, so the same page is fetched on the next try.
                        if (page == 1) {
                            ivEmpty.setImageResource(R.mipmap.default_net);
                            tvDesc.setText(msg);
                            tvDo.setVisibility(View.VISIBLE);
                            tvDo.setText(getString(R.string.try_refresh));
                            tvDo.setOnClickListener(OtherTransactionFragment.this);


                        } else {
                            transactionAdapter.loadMoreFail();
                            page--;
                        }
                    }
                }, 200);
            }

            @Override
            public void onCallback() {
                rvTransaction.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // Dismisses the page-1 loading dialog, then sets the adapter's empty view
                        // to VISIBLE.
                        dismissDialog();
                        transactionAdapter.getEmptyView().setVisibility(View.VISIBLE);

                    }
                }, 200);
            }

            public void showList(String msg, List<TransactionBean> beanList) {
                rvTransaction.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // An empty first page switches the empty view to the no-data state. The
                        // items are appended either way.
                        if (page == 1 && beanList.isEmpty()) {
                            ivEmpty.setImageResource(R.mipmap.list_icon_empty);
                            tvDesc.setText(String.format("%s", getString(R.string.common_empty)));
                            tvDo.setVisibility(View.INVISIBLE);
                        }
                        transactionAdapter.addData(beanList);
                        transactionAdapter.loadMoreComplete();
                        // 20 is the page size. For example, 12 items on any page calls
                        // loadMoreEnd, while exactly 20 leaves paging open.
                        if (beanList.size() < 20) { // pageSize
                            transactionAdapter.loadMoreEnd();
                        }
                    }
                }, 200);
            }

        });
    }

    @Override
    public void lazyLoad() {
        loadData();
    }

    @Override
    public void onLoadMoreRequested() {
        // Raised before loadData so the request asks for the next page.
        page++;
        loadData();
    }

    @Override
    public void onClick(View view) {
        reload();
    }

    /**
     * Reached from the retry button. It restarts at page 1, so the loading dialog is shown again.
     */
    private void reload() {
        page = 1;
        loadData();
    }
}
