/*
 * Loads received messages of one kind, type 1 when isComment is set and 2 otherwise, page by page
 * into MsgAdapter, applying each page after 200 ms. Tapping a row whose is_read is "0" posts
 * updateUnread, marks the bean read locally and calls fetchMsg, so the host activity gets fresh
 * counts through ValueChange. page is shared state: the load-more listener increments it, a failed
 * later page decrements it, and the retry text resets it to 1.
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
import com.garvenix.adapter.MsgAdapter;
import com.garvenix.bean.MsgBean;
import com.garvenix.bean.PushBean;
import com.garvenix.net.ApiClient;
import com.garvenix.net.BaseService;
import com.garvenix.net.HttpObserver;
import com.garvenix.net.LifeCycleEvent;
import com.garvenix.net.NetUtils;
import com.garvenix.util.AppGlobals;
import com.garvenix.util.ValueChange;
import com.garvenix.widget.LoadMoreFooterView;

import java.util.List;

/**
 * Comments (isComment) or likes received, 20 a page. Tapping an unread one marks it read and hands
 * the new unread counts to the activity.
 */
public class MsgFragment extends BaseFragment implements View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Bundle key for the comment/like switch. It is read both to build the adapter and to pick
     * each request's type.
     */
    private static final String ARG_IS_COMMENT = "arg_is_comment";

    @BindView(R.id.rv_msg)
    RecyclerView rvMsg;

    MsgAdapter msgAdapter;
    private int page = 1;
    private TextView tvDesc;
    private ImageView ivEmpty;
    private TextView tvDo;

    /**
     * Fragments must be built through this factory: onActivityCreated reads the flag from
     * getArguments(), and a fragment made any other way has no arguments to read.
     */
    public static MsgFragment newInstance(boolean isComment) {
        Bundle args = new Bundle();
        args.putBoolean(ARG_IS_COMMENT, isComment);
        MsgFragment fragment = new MsgFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_msg;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter receives the same flag that selects the request type, so the rows and the
        // data stay the same kind.
        msgAdapter = new MsgAdapter(getArguments().getBoolean(ARG_IS_COMMENT));
        rvMsg.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvMsg.setAdapter(msgAdapter);
        // Inflated without attaching; the adapter draws it only while it has no rows, and the load
        // callbacks restyle its three child views.
        View emptyView = getActivity().getLayoutInflater().inflate(R.layout.layout_empty, (ViewGroup) rvMsg.getParent(), false);
        tvDesc = (TextView) emptyView.findViewById(R.id.tv_desc);
        ivEmpty = (ImageView) emptyView.findViewById(R.id.iv_empty);
        tvDo = (TextView) emptyView.findViewById(R.id.tv_do);
        msgAdapter.setEmptyView(emptyView);
        msgAdapter.setLoadMoreView(new LoadMoreFooterView());
        msgAdapter.setOnLoadMoreListener(this, rvMsg);
        rvMsg.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only unread rows, whose is_read is "0", send a request; tapping a read row does
                // nothing.
                MsgBean bean = msgAdapter.getData().get(position);
                if ("0".equals(bean.getIs_read())) {
                    updateUnread(bean, position);
                }
            }
        });
        // The first page loads as soon as the views exist, with no loading dialog, unlike
        // CollectionTravelFragment.
        loadData();
    }

    private void loadData() {
        // The type is 1 for comments and 2 otherwise; page is read when the call is built.
        NetUtils.subscribe4(ApiClient.getInstance().create(BaseService.class)
                        .messages(AppGlobals.userId, getArguments().getBoolean(ARG_IS_COMMENT) ? 1 : 2, page),
                lifeCycleSubject, LifeCycleEvent.DESTROY_VIEW, new HttpObserver<List<MsgBean>>(getActivity()) {
                    @Override
                    public void onSuccess(String msg, final List<MsgBean> list) {
                        rvMsg.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // An empty first page switches the empty view to the no-messages
                                // look. Example: 20 rows keep paging open, while 7 rows call
                                // loadMoreEnd and stop further requests.
                                if (page == 1 && list.isEmpty()) {
                                    ivEmpty.setImageResource(R.mipmap.default_message);
                                    tvDesc.setText(String.format("%s", getString(R.string.common_empty)));
                                    tvDo.setVisibility(View.INVISIBLE);
                                }
                                msgAdapter.addData(list);
                                msgAdapter.loadMoreComplete();
                                if (list.size() < 20) {
                                    msgAdapter.loadMoreEnd();
                                }
                            }
                        }, 200);
                    }

                    @Override
                    public void onFail(int code, final String msg) {
                        rvMsg.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // On a first-page failure the empty view shows the message and a
                                // retry action. A later failure shows the footer's retry and steps
                                // page back: a failed page 4 leaves page at 3, so the next
                                // load-more asks for 4 again.
                                if (page == 1) {
                                    ivEmpty.setImageResource(R.mipmap.default_net);
                                    tvDesc.setText(msg);
                                    tvDo.setVisibility(View.VISIBLE);
                                    tvDo.setText(getString(R.string.try_refresh));
                                    tvDo.setOnClickListener(MsgFragment.this);
                                } else {
                                    msgAdapter.loadMoreFail();
                                    page--;
                                }
                            }
                        }, 200);
                    }

                    @Override
                    public void onCallback() {
                    }
                });
    }

    /**
     * 标记已读，再取最新未读数交给MsgActivity
     */
    private void updateUnread(final MsgBean bean, final int position) {
        NetUtils.subscribe4(ApiClient.getInstance().create(BaseService.class).updateUnread(bean.getId()),
                lifeCycleSubject, LifeCycleEvent.DESTROY_VIEW, new HttpObserver<String>(getActivity()) {
                    @Override
                    public void onSuccess(String msg, String data) {
                        // The local flag changes only after the server accepts the update. The row
                        // is redrawn at the position captured when it was tapped.
                        bean.setIs_read("1");
                        msgAdapter.notifyItemChanged(position);
                        // Counts are fetched again from the server rather than decremented
                        // locally.
                        fetchMsg();
                    }

                    @Override
                    public void onFail(int code, String msg) {
                    }

                    @Override
                    public void onCallback() {
                    }
                });
    }

    private void fetchMsg() {
        NetUtils.subscribe4(ApiClient.getInstance().create(BaseService.class).fetchMsg(AppGlobals.userId),
                lifeCycleSubject, LifeCycleEvent.DESTROY_VIEW, new HttpObserver<PushBean>(getActivity()) {
                    @Override
                    public void onSuccess(String msg, PushBean data) {
                        // A host that does not implement ValueChange gets no counts; the cast
                        // assumes the activity accepts a PushBean.
                        if (getActivity() instanceof ValueChange) {
                            ((ValueChange<PushBean>) getActivity()).onChange(data);
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                    }

                    @Override
                    public void onCallback() {
                    }
                });
    }

    @Override
    public void onLoadMoreRequested() {
        // Advances page before fetching; onFail steps it back if that page fails.
        page++;
        loadData();
    }

    @Override
    public void onClick(View view) {
        // Unlike CollectionTravelFragment.reload, this keeps the adapter's rows. The retry text is
        // made visible only after a first-page failure, when that page has added no rows.
        page = 1;
        loadData();
    }
}
