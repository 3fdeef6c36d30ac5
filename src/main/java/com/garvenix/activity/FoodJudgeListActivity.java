/*
 * Shows a paged list of user comments for one food or travel item, picked by the id and type
 * extras that startActivity puts on the Intent. onCreate sets up an adapter with an empty view and
 * a load-more footer, then loadCommentData requests the page held in page, using FoodService when
 * type is 0 and TravelService otherwise. Each page is appended after a one-second delay, and a
 * page of fewer than 20 items ends paging. A failure on page 1 turns the empty view into a retry
 * prompt that restarts at page 1. A failure on a later page steps page back, so the next load-more
 * asks for the same page again.
 */
package com.garvenix.activity;

import android.content.Context;
import android.content.Intent;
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
import com.garvenix.R;
import com.garvenix.adapter.FoodCommentAdapter;
import com.garvenix.bean.FoodCommentBean;
import com.garvenix.net.ApiClient;
import com.garvenix.net.FoodService;
import com.garvenix.net.HttpObserver;
import com.garvenix.net.LifeCycleEvent;
import com.garvenix.net.NetUtils;
import com.garvenix.net.TravelService;
import com.garvenix.util.ResultCallback;
import com.garvenix.widget.LoadMoreFooterView;

import java.util.HashMap;
import java.util.List;

/**
 * 评论列表界面
 */
public class FoodJudgeListActivity extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Intent extra keys shared by startActivity and loadCommentData; a missing type extra reads as
     * 0, which selects the food endpoint.
     */
    private static final String ARG_ID = "id";
    private static final String ARG_TYPE = "type";
    @BindView(R.id.rv_comment)
    RecyclerView rvComment;

    private TextView tvDesc;
    private ImageView ivEmpty;
    private TextView tvDo;
    private FoodCommentAdapter foodCommentAdapter;
    //评论页面默认页码
    private int page = 1;

    /**
     * Pass type 0 for a food item; any other value makes the list query travel comments.
     */
    public static void startActivity(Context context, String id, int type) {
        context.startActivity(new Intent(context, FoodJudgeListActivity.class).putExtra(ARG_ID, id).putExtra(ARG_TYPE, type));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_food_judge_list;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavigationTitle("用户评论", R.color.W);
        setNavigationBarColor(R.color.V);
        setNavigationLeft(R.mipmap.food_icon_return, new ResultCallback<View>() {
            @Override
            public void onResult(boolean success, View viewData) {
                finish();
            }
        });
        // Inflated against the list's parent without attaching it, so its layout params resolve
        // while the adapter decides where it goes. Its three child views are kept so the callbacks
        // can switch it between empty and retry states.
        View emptyView = getLayoutInflater().inflate(R.layout.layout_empty, (ViewGroup) rvComment.getParent(), false);
        tvDesc = emptyView.findViewById(R.id.tv_desc);
        ivEmpty = emptyView.findViewById(R.id.iv_empty);
        tvDo = emptyView.findViewById(R.id.tv_do);
        foodCommentAdapter = new FoodCommentAdapter();
        rvComment.setLayoutManager(new LinearLayoutManager(this));
        foodCommentAdapter.setEmptyView(emptyView);
        foodCommentAdapter.setLoadMoreView(new LoadMoreFooterView());
        // Reaching the footer calls onLoadMoreRequested, which bumps page and calls
        // loadCommentData again.
        foodCommentAdapter.setOnLoadMoreListener(this);
        rvComment.setAdapter(foodCommentAdapter);
        loadCommentData();
    }

    private void loadCommentData() {
        //如果是加载第一页加载弹窗
        if (page == 1) {
            showDialog(getString(R.string.loading_new));
        }
        //请求评论数据
        HashMap<String, Object> params = new HashMap<>(1);
        // The id goes under food_id for type 0 and travel_id otherwise; the same check below picks
        // the service, so the key always matches the endpoint.
        params.put(getIntent().getIntExtra(ARG_TYPE, 0) == 0 ? "food_id" : "travel_id", getIntent().getStringExtra(ARG_ID));
        params.put("type", 2);
        params.put("page", page);
        NetUtils.subscribe4(getIntent().getIntExtra(ARG_TYPE, 0) == 0 ? ApiClient.getInstance().create(FoodService.class).comments(params) : ApiClient.getInstance().create(TravelService.class).comments(params), lifeCycleSubject, LifeCycleEvent.DESTROY, new HttpObserver(this) {
            @Override
            public void onSuccess(String msg, Object data) {

                // Unchecked cast: the service call must deliver FoodCommentBean elements, or a
                // ClassCastException appears only when items are read.
                List<FoodCommentBean> commentBeans = (List<FoodCommentBean>) data;
                showComments(msg, commentBeans);
            }

            @Override
            public void onCallback() {
                //延迟1秒后隐藏弹窗并显示空视图
                rvComment.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Runs one second after the callback, the same delay showComments uses.
                        dismissDialog();
                        foodCommentAdapter.getEmptyView().setVisibility(View.VISIBLE);
                    }
                }, 1000);
            }

            public void showComments(String msg, List<FoodCommentBean> data) {
                rvComment.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        //如果是第一页，并且没有数据
                        if (page == 1 && data.isEmpty()) {
                            ivEmpty.setImageResource(R.mipmap.list_icon_empty);
                            tvDesc.setText(String.format("%s", getString(R.string.common_empty)));
                            tvDo.setVisibility(View.INVISIBLE);
                        }
                        //加载数据
                        foodCommentAdapter.addData(data);
                        // loadMoreComplete resets the footer so scrolling can trigger another
                        // page. A short page counts as the last one: 20 items keep paging, while 7
                        // items call loadMoreEnd and stop further requests.
                        foodCommentAdapter.loadMoreComplete();
                        if (data.size() < 20) {
                            foodCommentAdapter.loadMoreEnd();
                        }
                    }
                }, 1000);

            }

            @Override
            public void onFail(int code, String msg) {
                // A first-page failure has no list to attach to, so the empty view shows the
                // server message and a retry button whose click reaches onClick.
                if (page == 1) {
                    ivEmpty.setImageResource(R.mipmap.default_net);
                    tvDesc.setText(msg);
                    tvDo.setVisibility(View.VISIBLE);
                    tvDo.setText(getString(R.string.try_refresh));
                    tvDo.setOnClickListener(FoodJudgeListActivity.this);
                } else {
                    foodCommentAdapter.loadMoreFail();
                    // Undoes loadMore's increment, so a failed page 3 sets page back to 2 and the
                    // next scroll asks for 3 again.
                    page--;
                }

            }
        });
    }


    @Override
    public void onLoadMoreRequested() {
        loadMore();
    }

    @Override
    public void onClick(View v) {
        // Only tvDo is given this listener, so every click here is a retry.
        reLoadData();
    }


    //重新加载数据
    private void reLoadData() {
        page = 1;
        // Clearing the data and hiding the empty view leaves a blank list behind the page-1
        // loading dialog.
        foodCommentAdapter.setNewData(null);
        foodCommentAdapter.getEmptyView().setVisibility(View.INVISIBLE);
        loadCommentData();
    }

    private void loadMore() {
        // The increment happens before the request; onFail reverts it.
        page++;
        loadCommentData();
    }
}
