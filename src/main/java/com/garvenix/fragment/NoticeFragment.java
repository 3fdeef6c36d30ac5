/*
 * Shows a paged list of notices fetched from BaseService, with an empty or error view and
 * load-more paging. onActivityCreated builds the adapter and the empty view, adds tap handling,
 * and then loads page 1. loadData's observer posts its UI updates 200 ms later and always appends
 * the returned items. Load-more and the retry button share the page field, and the delayed
 * runnables read it again, so it must be set before loadData is called.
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
import com.garvenix.activity.NoticeInfoActivity;
import com.garvenix.adapter.NoticeAdapter;
import com.garvenix.bean.NoticeBean;
import com.garvenix.net.ApiClient;
import com.garvenix.net.BaseService;
import com.garvenix.net.HttpObserver;
import com.garvenix.net.LifeCycleEvent;
import com.garvenix.net.NetUtils;
import com.garvenix.util.NotificationHelper;
import com.garvenix.widget.LoadMoreFooterView;

import java.util.List;

public class NoticeFragment extends BaseFragment implements View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.rv_msg)
    RecyclerView rvMsg;

    NoticeAdapter noticeAdapter;
    private int page = 1;

    public static NoticeFragment newInstance() {
        Bundle args = new Bundle();
        NoticeFragment fragment = new NoticeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_msg;
    }

    /**
     * Views inside the inflated empty view. onFail and showList reuse them to switch between the
     * no-data and network-error states.
     */
    private TextView tvDesc;
    private ImageView ivEmpty;
    private TextView tvDo;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        noticeAdapter = new NoticeAdapter();
        rvMsg.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvMsg.setAdapter(noticeAdapter);
        View emptyView = getActivity().getLayoutInflater().inflate(R.layout.layout_empty, (ViewGroup) rvMsg.getParent(), false);
        tvDesc = (TextView) emptyView.findViewById(R.id.tv_desc);
        ivEmpty = (ImageView) emptyView.findViewById(R.id.iv_empty);
        tvDo = (TextView) emptyView.findViewById(R.id.tv_do);

        // The adapter shows this view while its data is empty.
        noticeAdapter.setEmptyView(emptyView);

        noticeAdapter.setLoadMoreView(new LoadMoreFooterView());
        noticeAdapter.setOnLoadMoreListener(this, rvMsg);
        rvMsg.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the tapped notice's detail by its id, then asks NotificationHelper to
                // cancel its notification.
                NoticeBean bean = noticeAdapter.getData().get(position);
                NoticeInfoActivity.openWithId(getActivity(), bean.getId());

                NotificationHelper.getInstance(getActivity())
                        .cancelNotification();
            }
        });
        // First load; page starts at 1.
        loadData();

    }

    private void loadData() {
        NetUtils.subscribe4(ApiClient.getInstance().create(BaseService.class)
                .notices(page), lifeCycleSubject, LifeCycleEvent.DESTROY_VIEW, new HttpObserver(getActivity()) {
            @Override
            public void onSuccess(String msg, Object data) {
                showList(msg, (List<NoticeBean>) data);
            }

            @Override
            public void onFail(int errCode, String msg) {
                rvMsg.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A failure on page 1 shows the network error with a retry button bound to
                        // onClick. A failure on a later page marks load-more as failed and undoes
                        // the increment, so the same page is asked for again.
                        if (page == 1) {
                            ivEmpty.setImageResource(R.mipmap.default_net);
                            tvDesc.setText(msg);
                            tvDo.setVisibility(View.VISIBLE);
                            tvDo.setText(getString(R.string.try_refresh));
                            tvDo.setOnClickListener(NoticeFragment.this);
                        } else {
                            noticeAdapter.loadMoreFail();
                            page--;
                        }
                    }
                }, 200);
            }

            @Override
            public void onCallback() {
            }

            public void showList(String msg, List<NoticeBean> beanList) {
                rvMsg.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // An empty first page switches the empty view to the no-messages state.
                        // The data is appended either way, and an empty list adds nothing.
                        if (page == 1 && beanList.isEmpty()) {
                            ivEmpty.setImageResource(R.mipmap.default_message);
                            tvDesc.setText(String.format("%s", getString(R.string.common_empty)));
                            tvDo.setVisibility(View.INVISIBLE);
                        }
                        noticeAdapter.addData(beanList);
                        noticeAdapter.loadMoreComplete();
                        // 20 is the page size: fewer items ends paging. For example, 7 items on
                        // page 2 calls loadMoreEnd and shows the end footer.
                        if (beanList.size() < 20) { // pageSize
                            noticeAdapter.loadMoreEnd();
                        }

                    }
                }, 200);
            }

        });
    }

    @Override
    public void onLoadMoreRequested() {
        // Raised before loadData so the request asks for the next page.
        page++;
        loadData();
    }

    @Override
    public void onClick(View view) {
        // Retry starts again at page 1.
        page = 1;
        loadData();
    }

}
