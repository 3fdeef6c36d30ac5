/*
 * Shows a paged list of groups in a RecyclerView, first filled from a local cache and then
 * refreshed from the network. The page field is the shared cursor. onRefresh resets it to 1 and
 * onLoadMoreRequested increments it, and both call loadData. The callbacks of loadData check page
 * to decide between replacing the list (and writing the cache) and appending to it. A tap on the
 * thumb button calls praise, which flips the row's did_praised flag and count on success. A tap on
 * a row opens the detail screen for a result, and onActivityResult applies what comes back to the
 * row at notify_position.
 */
package com.garvenix.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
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
import com.garvenix.activity.GroupDetailActivity;
import com.garvenix.adapter.GroupAdapter;
import com.garvenix.bean.GroupBean;
import com.garvenix.bean.UserBean;
import com.garvenix.net.ApiClient;
import com.garvenix.net.CircleService;
import com.garvenix.net.HttpObserver;
import com.garvenix.net.LifeCycleEvent;
import com.garvenix.net.NetUtils;
import com.garvenix.util.AppGlobals;
import com.garvenix.util.JsonUtil;
import com.garvenix.util.LocalDatabase;
import com.garvenix.util.ToastUtil;
import com.garvenix.widget.GoodView;
import com.garvenix.widget.LoadMoreFooterView;
import com.garvenix.widget.refreshlayout.OnRefreshListener;
import com.garvenix.widget.refreshlayout.PullToRefreshLayout;

import java.util.List;

public class GroupFragment extends BaseFragment implements View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener,
        OnRefreshListener {

    /**
     * Assigned by the GroupFragment_ViewBinding constructor and set back to null by its unbind.
     */
    @BindView(R.id.refreshLayout)
    PullToRefreshLayout refreshLayout;
    @BindView(R.id.rv_group)
    RecyclerView rvGroup;

    /**
     * Page number sent with the groups request. Page 1 replaces the list, and any higher page
     * appends to it.
     */
    private int page = 1;
    private GroupAdapter groupAdapter;
    private BroadcastReceiver groupReceiver;
    /**
     * These three views come from the empty layout. The loadData callbacks reuse them to show
     * either the empty-list state or the network-error state.
     */
    private TextView tvDesc;
    private ImageView ivEmpty;
    private TextView tvDo;
    /**
     * Request code used when a row opens the detail screen. onActivityResult acts only on results
     * that carry this code.
     */
    private static final int NOTIFY_DATA_CHANGED = 1;

    public static GroupFragment newInstance() {
        Bundle args = new Bundle();
        GroupFragment fragment = new GroupFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_group;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        groupAdapter = new GroupAdapter(getActivity());
        rvGroup.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvGroup.setAdapter(groupAdapter);

        // The RecyclerView's parent is passed only for layout params, with attachToRoot false,
        // because the adapter hosts this view itself as its empty view.
        View empty = getActivity().getLayoutInflater().inflate(R.layout.layout_empty, (ViewGroup)
                rvGroup.getParent(), false);
        tvDesc = empty.findViewById(R.id.tv_desc);
        ivEmpty = empty.findViewById(R.id.iv_empty);
        tvDo = empty.findViewById(R.id.tv_do);
        groupAdapter.setEmptyView(empty);

        groupAdapter.setLoadMoreView(new LoadMoreFooterView());
        // Show cached groups first
        groupAdapter.setNewData(LocalDatabase.getInstance(getActivity()).loadGroupHome());
        // The layout's own load-more is turned off. Paging goes through the adapter's listener,
        // onLoadMoreRequested, so onLoadMore stays empty.
        refreshLayout.setCanLoad(false);
        refreshLayout.setOnRefreshListener(this);
        groupAdapter.setOnLoadMoreListener(this, rvGroup);
        groupAdapter.disableLoadMoreIfNotFullPage();
        // A zero change duration keeps notifyItemChanged from cross-fading a row when its praise
        // or comment count is updated.
        rvGroup.getItemAnimator().setChangeDuration(0);
        // With an empty cache the layout's auto refresh is started. Otherwise the cached rows stay
        // on screen while loadData fetches page 1, since page starts at 1.
        if (groupAdapter.getData().isEmpty()) {
            refreshLayout.setAutoRefresh(true);
            refreshLayout.autoRefresh();
        } else {
            loadData();
        }
        // Each broadcast on "action_group_refresh" reloads from page 1. onDestroy unregisters the
        // receiver.
        groupReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onRefresh();
            }
        };
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(groupReceiver, new
                IntentFilter("action_group_refresh"));

        rvGroup.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Saved so that onActivityResult knows which row the returned extras belong to.
                notify_position = position;
                GroupDetailActivity.start(GroupFragment.this, groupAdapter.getData().
                        get(position).getId(), false, NOTIFY_DATA_CHANGED);

            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                super.onItemChildClick(adapter, view, position);
                GroupBean bean = groupAdapter.getData().get(position);
                if (view.getId() == R.id.tv_comment) {
                    // The comment button opens the detail screen without a request code, so no
                    // result from it reaches onActivityResult.
                    GroupDetailActivity.start(getActivity(), bean.getId(), true);
                } else if (view.getId() == R.id.tv_thumb) {
                    View praiseView = view.findViewById(R.id.tv_thumb);
                    if (application.isGuest(true, getActivity())) {
                        return;
                    }
                    // Disabled until the praise request's onCallback enables it again, which
                    // blocks repeat taps while a request is pending.
                    praiseView.setEnabled(false);
                    UserBean userBean = application.getUserInfo();
                    // The row's did_praised value before the tap is passed along. showPraise uses
                    // it to choose the direction of the flip.
                    praise(bean.getDid_praised(), position, bean.getId(), userBean.getNickname(),
                            userBean.getHeader_img(), praiseView);
                }
            }
        });
    }

    private void loadData() {
        // Asks for the groups of AppGlobals.userId at the current page. The subscription is tied
        // to the DESTROY_VIEW event of lifeCycleSubject.
        NetUtils.subscribe4(ApiClient.getInstance().create(CircleService.class).groups(AppGlobals.userId,
                null, page), lifeCycleSubject, LifeCycleEvent.DESTROY_VIEW, new HttpObserver<List<GroupBean>>(getActivity()) {
            @Override
            public void onSuccess(String msg, List<GroupBean> data) {
                showGroups(msg, data);
            }

            @Override
            public void onCallback() {
                // The 200 ms delay matches the delay in the success and failure handlers, so the
                // spinner stops around the time the list updates.
                rvGroup.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        GroupFragment.this.dismissDialog();
                        refreshLayout.stopRefresh(true);
                    }
                }, 200);
            }

            private void showGroups(String msg, final List<GroupBean> data) {
                rvGroup.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // On page 1 an empty result only sets the empty-view text and leaves the
                        // current rows in place. A non-empty result is stored under key "2": it is
                        // inserted when the adapter list is empty and updated otherwise, and then
                        // it replaces the list.
                        if (page == 1) {
                            if (data.isEmpty()) {
                                ivEmpty.setImageResource(R.mipmap.list_icon_empty);
                                tvDesc.setText(String.format("%s", GroupFragment.this.getString(R.string.common_empty)));
                                tvDo.setVisibility(View.INVISIBLE);
                            } else {
                                if (groupAdapter.getData().isEmpty()) {
                                    LocalDatabase.getInstance(GroupFragment.this.getActivity()).insertHome("2", JsonUtil.toJson(data));
                                } else {
                                    LocalDatabase.getInstance(GroupFragment.this.getActivity()).updateHome("2", JsonUtil.toJson(data));
                                }
                                groupAdapter.setNewData(data);
                            }
                        } else {
                            groupAdapter.addData(data);
                            groupAdapter.loadMoreComplete();
                        }
                        // A page with fewer than 20 rows is treated as the last one, on page 1
                        // too. For example, 20 rows keep load-more active, while 13 rows end it.
                        if (data.size() < 20) {
                            groupAdapter.loadMoreEnd();
                        }
                    }
                }, 200);
            }

            @Override
            public void onFail(int code, final String message) {
                rvGroup.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A failure on page 1 shows the network-error view with a retry button
                        // that calls onRefresh through onClick. A failure on a later page marks
                        // load-more as failed and steps page back, so the next request asks for
                        // the same page again.
                        if (page == 1) {
                            ivEmpty.setImageResource(R.mipmap.default_net);
                            tvDesc.setText(message);
                            tvDo.setVisibility(View.VISIBLE);
                            tvDo.setText(GroupFragment.this.getString(R.string.try_refresh));
                            tvDo.setOnClickListener(GroupFragment.this);
                        } else {
                            groupAdapter.loadMoreFail();
                            page--;
                        }
                    }
                }, 200);
            }
        });
    }

    private void praise(final int did_praised, final int position, String group_id, String name, String
            headImg, final View praiseView) {
        // The subscription is tied to DESTROY instead of DESTROY_VIEW, unlike the one in loadData.
        NetUtils.subscribe4(ApiClient.getInstance().create(CircleService.class).praise(AppGlobals.userId,
                group_id, name, headImg, did_praised), lifeCycleSubject, LifeCycleEvent.DESTROY, new
                HttpObserver<String>(getActivity()) {
                    @Override
                    public void onSuccess(String msg, String data) {
                        showPraise(data, msg);
                    }

                    @Override
                    public void onCallback() {
                        praiseView.setEnabled(true);
                    }

                    private void showPraise(String data, String msg) {
                        GoodView goodView = new GoodView(GroupFragment.this.getActivity());
                        int praise = Integer.parseInt(groupAdapter.getData().get(position).getPraise());
                        // The icon and the new values depend on the state before the tap. For
                        // example, with a count of "5" and did_praised 1 the row becomes "4" and 0
                        // with the circle_icon_like image. With did_praised 0 it becomes "6" and 1
                        // with circle_icon_like_click.
                        goodView.setImage(did_praised == 1 ? R.mipmap.circle_icon_like : R.mipmap.circle_icon_like_click);
                        goodView.show(praiseView);
                        groupAdapter.getData().get(position).setPraise(String.valueOf(did_praised == 1 ? praise - 1 : praise + 1));
                        groupAdapter.getData().get(position).setDid_praised(did_praised == 1 ? 0 : 1);
                        // Rebinds only this row, so the new count and icon show without a full
                        // refresh.
                        groupAdapter.notifyItemChanged(position);
                    }

                    @Override
                    public void onFail(int code, String message) {
                        ToastUtil.showToast(GroupFragment.this.getActivity(), message);
                    }
                });
    }

    @Override
    public void onRefresh() {
        page = 1;
        loadData();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onLoadMoreRequested() {
        // Incremented before the request. The onFail handler in loadData decrements it again when
        // this page fails.
        page++;
        loadData();
    }

    @Override
    public void onClick(View v) {
        // Registered only on the retry button in the empty view.
        onRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onActivityCreated.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(groupReceiver);
    }

    /**
     * Index of the row last opened by a tap. Its default of 0 points at the first row.
     */
    private int notify_position = 0;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == NOTIFY_DATA_CHANGED) {
            if (resultCode == Activity.RESULT_OK) {
                // A "remove" extra drops the row. Otherwise the count changes only when the returned
                // praise differs from the row's did_praised: 1 adds one, 0 subtracts one. A missing
                // "praise" extra reads as 0.
                GroupBean bean = groupAdapter.getData().get(notify_position);
                if(data.getBooleanExtra("remove",false)){
                    groupAdapter.remove(notify_position);
                }else{
                    int praise = Integer.parseInt(bean.getPraise());
                    // For example, with a count of "7", did_praised 0 and a returned praise of 1,
                    // the count becomes "8" and did_praised becomes 1. A returned 1 while
                    // did_praised is already 1 leaves the count as it is.
                    if (data.getIntExtra("praise", 0) == 1 && bean.getDid_praised() != 1) {
                        ++praise;
                        bean.setPraise(String.valueOf(praise));
                    } else if (data.getIntExtra("praise", 0) == 0 && bean.getDid_praised() != 0) {
                        --praise;
                        bean.setPraise(String.valueOf(praise));
                    }
                    bean.setDid_praised(data.getIntExtra("praise", 0));
                    // The returned "comments" extra overwrites comment_num outright, so an absent
                    // extra sets it to "0".
                    bean.setComment_num(String.valueOf(data.getIntExtra("comments", 0)));
                    groupAdapter.notifyItemChanged(notify_position);
                }
            }
        }
    }

}
