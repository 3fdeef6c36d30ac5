/*
 * Shows a paged list of commission transactions of one type, starting with the first request in
 * the lazyLoad callback. initPrepare builds the adapter, the empty view, the load-more footer and
 * the service. loadData must not run before it, since it uses both balanceService and the adapter.
 * loadData requests the current page, and each load-more callback advances the page first. Results
 * are applied 200 ms later by posting to the list. A page of fewer than 20 items ends load-more. A
 * failure on page 1 turns the empty view into an error with a retry that resets to page 1, while a
 * failure on a later page marks the footer failed and steps the page back.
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
import com.garvenix.adapter.PromoteTransactionAdapter;
import com.garvenix.bean.TransactionBean;
import com.garvenix.net.ApiClient;
import com.garvenix.net.BalanceService;
import com.garvenix.net.HttpObserver;
import com.garvenix.net.LifeCycleEvent;
import com.garvenix.net.NetUtils;
import com.garvenix.util.AppGlobals;
import com.garvenix.widget.LoadMoreFooterView;

import java.util.List;

public class PromoteTransactionFragment extends LazyLoadFragment implements View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Bundle key for the transaction type sent with every request.
     */
    private static final String ARG_TYPE = "type";

    @BindView(R.id.rv_transaction)
    RecyclerView rvTransaction;

    PromoteTransactionAdapter transactionAdapter;
    /**
     * A 1-based page number. It is raised before each load-more request and lowered again when
     * that request fails.
     */
    private int page = 1;
    private BalanceService balanceService;
    /**
     * These widgets live inside the empty view and are kept so results can switch it between the
     * empty and error states.
     */
    private TextView tvDesc;
    private ImageView ivEmpty;
    private TextView tvDo;


    public static PromoteTransactionFragment newInstance(int type) {

        Bundle args = new Bundle();

        PromoteTransactionFragment fragment = new PromoteTransactionFragment();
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

        transactionAdapter = new PromoteTransactionAdapter();
        rvTransaction.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvTransaction.setAdapter(transactionAdapter);

        // Inflated against the list's parent for its layout params, but not attached; the adapter
        // hosts it.
        View emptyView = getActivity().getLayoutInflater().inflate(R.layout.layout_empty, (ViewGroup) rvTransaction.getParent(), false);

        tvDesc = (TextView) emptyView.findViewById(R.id.tv_desc);
        ivEmpty = (ImageView) emptyView.findViewById(R.id.iv_empty);
        tvDo = (TextView) emptyView.findViewById(R.id.tv_do);

        transactionAdapter.setEmptyView(emptyView);
        // Registers this fragment to receive onLoadMoreRequested for rvTransaction.
        transactionAdapter.setOnLoadMoreListener(this, rvTransaction);
        transactionAdapter.setLoadMoreView(new LoadMoreFooterView());

        balanceService = ApiClient.getInstance().create(BalanceService.class);
    }

    private void loadData() {

        // Only the first page shows the blocking dialog; later pages rely on the footer.
        if (page == 1) {
            showDialog(getString(R.string.loading));
        }

        // The type is read from the arguments on every call, so paging and reload keep the same
        // filter.
        NetUtils.subscribe4(balanceService
                .commissionTransactions(AppGlobals.userId, page
                , getArguments().getInt(ARG_TYPE))
                , lifeCycleSubject, LifeCycleEvent.DESTROY, new HttpObserver<List<TransactionBean>>
                        (getContext()) {

                    @Override
                    public void onSuccess(String message, List<TransactionBean> transactions) {

                        handleTransactions(message, transactions);
                    }

                    @Override
                    public void onCallback() {

                        // Dismisses the dialog and shows the empty view after the same 200 ms
                        // delay used by the result handlers.
                        rvTransaction.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dismissDialog();
                                transactionAdapter.getEmptyView().setVisibility(View.VISIBLE);
                            }
                        }, 200);

                    }

                    public void handleTransactions(String message, final List<TransactionBean> transactions) {

                        rvTransaction.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // For example, page 1 returning zero items switches the empty view
                                // to the empty icon and text and hides its action.
                                if (page == 1 && transactions.isEmpty()) {

                                    ivEmpty.setImageResource(R.mipmap.list_icon_empty);
                                    // Formatting with "%s" leaves the string unchanged.
                                    tvDesc.setText(String.format("%s", getString(R.string.common_empty)));
                                    tvDo.setVisibility(View.INVISIBLE);
                                }

                                // The page is appended to the adapter's list, and the footer
                                // leaves its loading state.
                                transactionAdapter.addData(transactions);
                                transactionAdapter.loadMoreComplete();

                                // Twenty items leaves load-more open, but 7 marks the end, so no
                                // further page is requested.
                                if (transactions.size() < 20) {
                                    transactionAdapter.loadMoreEnd();
                                }
                            }
                        }, 200);


                    }

                    @Override
                    public void onFail(int status, final String error) {

                        rvTransaction.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                // A first-page failure shows the error text with a retry label
                                // whose click goes to this fragment's onClick, then reload.
                                if (page == 1) {

                                    ivEmpty.setImageResource(R.mipmap.default_net);
                                    tvDesc.setText(error);
                                    tvDo.setVisibility(View.VISIBLE);
                                    tvDo.setText(getString(R.string.try_refresh));
                                    tvDo.setOnClickListener(PromoteTransactionFragment.this);
                                } else {

                                    // A later page rolls back so the next load-more asks for it
                                    // again: page 3 fails, page becomes 2, and the next request
                                    // raises it to 3.
                                    transactionAdapter.loadMoreFail();
                                    page--;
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
        // Raised before loading, so the request targets the next page.
        page++;
        loadData();
    }

    @Override
    public void onClick(View view) {
        reload();
    }

    /**
     * Starts over from the first page; this is used by the retry action in the empty view.
     */
    private void reload() {

        page = 1;
        loadData();
    }
}
