/*
 * Shows a paged list of balance transactions of one kind, chosen by the type argument. initPrepare
 * sets up the adapter, an empty view and load-more handling. lazyLoad then fetches page 1, and
 * each load-more request fetches the next page into the same adapter. Results, failures and the
 * final callback are all applied 200 ms later on the list view, and page is the one shared counter
 * that separates first-page handling from load-more handling.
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
import com.garvenix.adapter.TransactionAdapter;
import com.garvenix.bean.HttpResult;
import com.garvenix.bean.TransactionBean;
import com.garvenix.net.ApiClient;
import com.garvenix.net.BalanceService;
import com.garvenix.net.HttpObserver;
import com.garvenix.net.LifeCycleEvent;
import com.garvenix.net.NetUtils;
import com.garvenix.util.AppGlobals;
import com.garvenix.widget.LoadMoreFooterView;

import io.reactivex.Observable;

import java.util.List;

/**
 * <pre>
 *     desc   : 交易列表
 * </pre>
 */
public class TransactionFragment extends LazyLoadFragment implements View.OnClickListener,
        BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.rv_transaction)
    RecyclerView rvTransaction;
    TransactionAdapter transactionAdapter;

    /**
     * Bundle key for the list type: 0 selects the commission list, and any other value is passed
     * on to the drawing-transactions request.
     */
    private static final String ARG_TYPE = "type";
    private TextView tvDesc;
    private ImageView ivEmpty;
    private TextView tvDo;
    /**
     * One-based number of the page most recently requested.
     */
    private int page = 1;
    private BalanceService balanceService;

    public static TransactionFragment newInstance(int type) {
        Bundle args = new Bundle();
        TransactionFragment fragment = new TransactionFragment();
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
        transactionAdapter = new TransactionAdapter();
        rvTransaction.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvTransaction.setAdapter(transactionAdapter);

        // The empty view is inflated against the list's parent without being attached. Its three
        // inner views are kept so later results can change its icon, text and retry button.
        View v = getActivity().getLayoutInflater().inflate(R.layout.layout_empty, (ViewGroup) rvTransaction.getParent(), false);
        tvDesc = v.findViewById(R.id.tv_desc);
        ivEmpty = v.findViewById(R.id.iv_empty);
        tvDo = v.findViewById(R.id.tv_do);
        transactionAdapter.setEmptyView(v);
        transactionAdapter.setOnLoadMoreListener(this, rvTransaction);
        transactionAdapter.setLoadMoreView(new LoadMoreFooterView());
        // Created once here and reused by loadData for every page.
        balanceService = ApiClient.getInstance().create(BalanceService.class);
    }

    private void loadData() {

        // Only the first page shows the blocking progress dialog; later pages use the load-more
        // footer.
        if (page == 1) {
            showDialog(getString(R.string.loading));
        }
        Observable<HttpResult<List<TransactionBean>>> rx;
        switch (getArguments().getInt(ARG_TYPE)) {
            case 0:
                rx = balanceService.commissionList(AppGlobals.userId, page);
                break;
            default:
                rx = balanceService.drawingTransactions(AppGlobals.userId, page, getArguments().getInt(ARG_TYPE));
                break;
        }

        NetUtils.subscribe4(rx, lifeCycleSubject, LifeCycleEvent.DESTROY, new HttpObserver<List<TransactionBean>>(getContext()) {

            @Override
            public void onSuccess(String msg, List<TransactionBean> data) {
                handleTransactions(msg, data);
            }

            @Override
            public void onCallback() {
                rvTransaction.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissDialog();
                        // Dismisses the progress dialog and reveals the empty view, whose contents
                        // the success or failure handler has set.
                        transactionAdapter.getEmptyView().setVisibility(View.VISIBLE);
                    }
                }, 200L);
            }

            @Override
            public void onFail(int code, String msg) {
                rvTransaction.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // On page 1 the error message and a retry button go into the empty view;
                        // the button calls onClick, which reloads from page 1.
                        if (page == 1) {
                            ivEmpty.setImageResource(R.mipmap.default_net);
                            tvDesc.setText(msg);
                            tvDo.setVisibility(View.VISIBLE);
                            tvDo.setText(getString(R.string.try_refresh));
                            tvDo.setOnClickListener(TransactionFragment.this);
                        } else {
                            transactionAdapter.loadMoreFail();
                            // Steps back so the next load-more request asks for the same page
                            // again; e.g. a failed page 3 leaves page at 2, and the retry
                            // increments it back to 3.
                            page--;
                        }
                    }
                }, 200L);

            }


            public void handleTransactions(String msg, final List<TransactionBean> data) {
                rvTransaction.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The empty icon and text are set only when the first page comes back
                        // empty; the rows are appended in every case.
                        if (page == 1 && data.isEmpty()) {
                            ivEmpty.setImageResource(R.mipmap.list_icon_empty);
                            tvDesc.setText(String.format("%s", getString(R.string.common_empty)));
                            tvDo.setVisibility(View.INVISIBLE);
                        }
                        transactionAdapter.addData(data);
                        transactionAdapter.loadMoreComplete();
                        // Fewer than 20 rows is treated as the last page: 12 rows ends paging,
                        // while exactly 20 keeps the load-more footer active.
                        if (data.size() < 20) {
                            transactionAdapter.loadMoreEnd();
                        }
                    }
                }, 200L);
            }
        });
    }

    @Override
    public void lazyLoad() {
        loadData();
    }

    @Override
    public void onLoadMoreRequested() {
        // Advanced before the request; onFail undoes the step if the page fails.
        page++;
        loadData();
    }

    @Override
    public void onClick(View v) {
        reload();
    }

    private void reload() {
        // Going back to page 1 brings back the progress dialog and sends failures to the empty
        // view again.
        page = 1;
        loadData();
    }

}
