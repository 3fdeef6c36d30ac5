/*
 * Pages a user's group posts into a list that loads more as it scrolls. initPrepare wires the
 * adapter, footer, empty view and taps; lazyLoad fetches page 1 and each load-more request
 * advances page and fetches again. Replies are applied 200 ms later on the list: rows are appended
 * and a page under 20 ends paging, while a failure turns the empty view into a retry screen on
 * page 1 or rolls page back on later pages. The retry tap restarts at page 1.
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
import com.garvenix.activity.GroupDetailActivity;
import com.garvenix.adapter.GroupAdapter;
import com.garvenix.bean.GroupBean;
import com.garvenix.net.ApiClient;
import com.garvenix.net.HttpObserver;
import com.garvenix.net.LifeCycleEvent;
import com.garvenix.net.NetUtils;
import com.garvenix.net.UserService;
import com.garvenix.widget.LoadMoreFooterView;

import java.util.List;

/**
 * A user's group posts, one page of 20 at a time. A tap on the comment count opens the post at
 * its comments.
 */
public class MyGroupFragment extends LazyLoadFragment implements View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Key for the user id in the arguments; loadData reads it on every request.
     */
    private static final String ARG_USER_ID = "arg_user_id";
    //页默认从1开始
    private int page = 1;

    /**
     * Not private, so the binding class in the same package can set and clear it.
     */
    @BindView(R.id.rv_collection)
    RecyclerView rvCollection;

    /**
     * Parts of the empty layout, found in initPrepare and restyled by the reply handlers for the
     * empty or the error state.
     */
    private TextView tvDesc, tvDo;
    private ImageView ivEmpty;

    /**
     * Created in initPrepare with the activity; each successful page is appended here.
     */
    GroupAdapter groupAdapter;

    /**
     * Keeping the id in the arguments bundle means it comes back with the fragment when the
     * framework re-creates it.
     */
    public static MyGroupFragment newInstance(String userId) {
        Bundle args = new Bundle();
        args.putString(ARG_USER_ID, userId);
        MyGroupFragment fragment = new MyGroupFragment();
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
        groupAdapter = new GroupAdapter(getActivity());
        rvCollection.setAdapter(groupAdapter);
        groupAdapter.setLoadMoreView(new LoadMoreFooterView());
        groupAdapter.setOnLoadMoreListener(this, rvCollection);

        // The parent only supplies layout params; the adapter attaches the view itself.
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_empty, (ViewGroup) rvCollection.getParent(), false);
        tvDesc = emptyView.findViewById(R.id.tv_desc);
        ivEmpty = emptyView.findViewById(R.id.iv_empty);
        tvDo = emptyView.findViewById(R.id.tv_do);
        groupAdapter.setEmptyView(emptyView);

        rvCollection.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                GroupBean item = groupAdapter.getItem(position);
                if (item != null) {
                    // A tap on the row opens the post with false; the tv_comment path below passes
                    // true.
                    GroupDetailActivity.start(getActivity(), item.getId(), false);
                }
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
                if (view.getId() == R.id.tv_comment) {
                    // Only tv_comment is handled; the row is read straight from getData, so
                    // position must be inside the adapter's data.
                    GroupDetailActivity.start(getActivity(), groupAdapter.getData().get(position).getId(), true);
                }
            }
        });
    }

    @Override
    public void lazyLoad() {
        // Needs initPrepare to have run, as the reply handlers use the adapter and empty-view
        // parts it set up.
        loadData();
    }

    @Override
    public void onLoadMoreRequested() {
        // Advanced before the request; onFail steps it back so the same page is fetched on the
        // next try.
        page++;
        loadData();
    }

    @Override
    public void onClick(View view) {
        // 空布局的重试
        page = 1;
        // Clearing the rows makes page 1 start from nothing; the empty view stays hidden during
        // the request so the old error text does not flash, and onCallback shows it again.
        groupAdapter.setNewData(null);
        groupAdapter.getEmptyView().setVisibility(View.INVISIBLE);
        loadData();
    }

    private void loadData() {
        // Only the first page gets the blocking dialog; later pages rely on the load-more footer.
        if (page == 1) {
            showDialog(getString(R.string.loading));
        }
        NetUtils.subscribe4(ApiClient.getInstance().create(UserService.class).groups(getArguments().getString(ARG_USER_ID), page),
                lifeCycleSubject, LifeCycleEvent.DESTROY, new HttpObserver<List<GroupBean>>(getActivity()) {
                    @Override
                    public void onSuccess(String msg, final List<GroupBean> list) {
                        // Each handler waits the same 200 ms on the list's handler, so their work
                        // runs on the UI thread in the order they were called.
                        rvCollection.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // An empty first page means no posts at all; an empty later page
                                // only ends paging.
                                if (page == 1 && list.isEmpty()) {
                                    ivEmpty.setImageResource(R.mipmap.list_icon_empty);
                                    tvDesc.setText(String.format("%s", getString(R.string.common_empty)));
                                    tvDo.setVisibility(View.INVISIBLE);
                                }
                                groupAdapter.addData(list);
                                // Example: 25 posts come as 20 then 5; the short second page makes
                                // loadMoreEnd stop requests. With exactly 20, a second request
                                // returns 0 rows and ends it.
                                groupAdapter.loadMoreComplete();
                                // 每页20条，不足20条即最后一页
                                if (list.size() < 20)
                                    groupAdapter.loadMoreEnd();
                            }
                        }, 200);
                    }

                    @Override
                    public void onCallback() {
                        rvCollection.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dismissDialog();
                                // Shown after every reply; the adapter displays it only while it
                                // holds no rows.
                                groupAdapter.getEmptyView().setVisibility(View.VISIBLE);
                            }
                        }, 200);
                    }

                    @Override
                    public void onFail(int code, final String msg) {
                        rvCollection.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // With no rows on screen, the empty view turns into a retry screen
                                // whose button reaches onClick.
                                if (page == 1) {
                                    ivEmpty.setImageResource(R.mipmap.default_net);
                                    tvDesc.setText(msg);
                                    tvDo.setVisibility(View.VISIBLE);
                                    tvDo.setText(getString(R.string.try_refresh));
                                    tvDo.setOnClickListener(MyGroupFragment.this);
                                } else {
                                    // Existing rows stay; the footer shows failure and page steps
                                    // back, e.g. a failed page 2 returns page to 1, so the next
                                    // request fetches 2 again.
                                    groupAdapter.loadMoreFail();
                                    page--;
                                }
                            }
                        }, 200);
                    }
                });
    }
}
