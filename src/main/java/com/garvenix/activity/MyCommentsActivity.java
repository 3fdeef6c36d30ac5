/*
 * Shows the signed-in user's comments as a paged list that loads more as the user scrolls, with
 * deletion of single comments. onCreate builds the list, its empty view and its load-more footer,
 * then calls loadCommentData, which requests the page held in the page field and passes the result
 * to showComments or onFail. Every path shares the page field: loadMore increments it before a
 * request, reLoadData resets it to 1, and a failed later page decrements it again. Deleting asks
 * for confirmation, calls the delete endpoint and removes the row locally on success.
 */
package com.garvenix.activity;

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
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.garvenix.R;
import com.garvenix.adapter.FoodCommentAdapter;
import com.garvenix.bean.FoodCommentBean;
import com.garvenix.net.ApiClient;
import com.garvenix.net.HttpObserver;
import com.garvenix.net.LifeCycleEvent;
import com.garvenix.net.NetUtils;
import com.garvenix.net.UserService;
import com.garvenix.util.AppGlobals;
import com.garvenix.util.ResultCallback;
import com.garvenix.util.ToastUtil;
import com.garvenix.widget.LoadMoreFooterView;
import com.garvenix.widget.dialog.AlertDialog;

import java.util.List;

/**
 * onClick serves the retry text in the empty view, and onLoadMoreRequested is driven by the
 * adapter's load-more footer.
 */
public class MyCommentsActivity extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener{

    @BindView(R.id.rv_comment)
    RecyclerView rvComment;

    /**
     * Children of the inflated empty view, rewritten to show either the network-error state or the
     * no-data state.
     */
    private TextView tvDesc;
    private ImageView ivEmpty;
    private TextView tvDo;

    private FoodCommentAdapter foodCommentAdapter;
    /**
     * One-based number of the page last requested; it starts at 1 so the first load shows the
     * blocking dialog.
     */
    private int page = 1;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_food_judge_list;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavigationTitle("我的评论", R.color.W);
        setNavigationLeft(R.mipmap.food_icon_return, new ResultCallback<View>() {
            @Override
            public void onResult(boolean isOk, View result) {
                finish();
            }
        });
        // Inflated against the RecyclerView's parent with attachToRoot false, so layout params
        // resolve without adding the view to that parent; the adapter then owns it as its empty
        // view.
        View emptyView = getLayoutInflater().inflate(R.layout.layout_empty, (ViewGroup) rvComment.getParent(), false);
        tvDesc = (TextView) emptyView.findViewById(R.id.tv_desc);
        ivEmpty = (ImageView) emptyView.findViewById(R.id.iv_empty);
        tvDo = (TextView) emptyView.findViewById(R.id.tv_do);

        foodCommentAdapter = new FoodCommentAdapter(true);
        rvComment.setLayoutManager(new LinearLayoutManager(this));
        foodCommentAdapter.setEmptyView(emptyView);
        foodCommentAdapter.setLoadMoreView(new LoadMoreFooterView());
        rvComment.setAdapter(foodCommentAdapter);
        // Passing rvComment lets the adapter call onLoadMoreRequested when the footer scrolls into
        // view.
        foodCommentAdapter.setOnLoadMoreListener(this, rvComment);
        rvComment.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                if(view.getId() == R.id.tv_del){
                    AlertDialog alertDialog = new AlertDialog(MyCommentsActivity.this, "是否删除评论?", new String[]{getString(R.string.cancel), getString(R.string.sure)});
                    alertDialog.setCallBack(new ResultCallback<Integer>() {
                        @Override
                        public void onResult(boolean isSuccess, Integer result) {
                            if(isSuccess){
                                // position is captured when the delete button is tapped; the
                                // comment id is read only after the user confirms, from the item
                                // at that position.
                                delComment(foodCommentAdapter.getItem(position).getId(), position);
                            }
                        }
                    });
                    alertDialog.show();
                }
            }
        });

        loadCommentData();
    }

    private void loadCommentData(){
        // Only the first page shows the blocking loading dialog; later pages rely on the load-more
        // footer instead.
        if(page == 1){
            showDialog(getString(R.string.loading_new));
        }

        UserService mService = ApiClient.getInstance().create(UserService.class);
        NetUtils.subscribe4(mService.comments(AppGlobals.userId, page), lifeCycleSubject, LifeCycleEvent.DESTROY, new HttpObserver(MyCommentsActivity.this) {
            @Override
            public void onSuccess(String msg, Object o) {
                showComments(msg, (List<FoodCommentBean>) o);
            }

            @Override
            public void onCallback() {
                // Delayed by the same 1000 ms as showComments, so the dialog closes and the empty
                // view is made visible together with the data being added, not before it.
                rvComment.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MyCommentsActivity.this.dismissDialog();
                        foodCommentAdapter.getEmptyView().setVisibility(View.VISIBLE);
                    }
                }, 1000);
            }

            @Override
            public void onFail(int code, String msg) {
                // A first-page failure turns the empty view into a retry prompt wired to onClick.
                // A later-page failure marks the footer failed and rolls page back, so the next
                // load-more asks for the same page again. Example: page 3 fails, page becomes 2,
                // and the next request increments it to 3.
                if(page == 1){
                    ivEmpty.setImageResource(R.mipmap.default_net);
                    tvDesc.setText(msg);
                    tvDo.setVisibility(View.VISIBLE);
                    tvDo.setText(getString(R.string.try_refresh));
                    tvDo.setOnClickListener(MyCommentsActivity.this);
                }else{
                    foodCommentAdapter.loadMoreFail();
                    page--;
                }
            }
            //评论
            private void showComments(String msg, final List<FoodCommentBean> list) {
                rvComment.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Only an empty first page switches the empty view to the no-data image
                        // and text; an empty later page simply adds nothing.
                        if(page == 1 && list.isEmpty()){
                            ivEmpty.setImageResource(R.mipmap.list_icon_empty);
                            tvDesc.setText(String.format("%s", getString(R.string.common_empty)));
                            tvDo.setVisibility(View.INVISIBLE);
                        }

                        foodCommentAdapter.addData(list);
                        foodCommentAdapter.loadMoreComplete();
                        // A page shorter than 20 is treated as the last one. With 13 items,
                        // loadMoreEnd stops further onLoadMoreRequested calls; with exactly 20,
                        // loading stays enabled.
                        if(list.size() < 20){
                            foodCommentAdapter.loadMoreEnd();
                        }
                    }
                }, 1000);
            }

        });
    }

    @Override
    public void onLoadMoreRequested() {
        loadMore();
    }

    @Override
    public void onClick(View v) {//重试
        reLoadData();
    }

    /** 重新加载*/
    private void reLoadData() {
        // Resetting to 1 and clearing the data makes the next response fill an empty list and show
        // the loading dialog again; hiding the empty view keeps the old error prompt off screen
        // while the request runs.
        page = 1;
        foodCommentAdapter.setNewData(null);
        foodCommentAdapter.getEmptyView().setVisibility(View.INVISIBLE);
        loadCommentData();
    }

    /** 加载更多*/
    private void loadMore(){
        // Incremented before the request; onFail undoes it if the page cannot be loaded.
        page ++;
        loadCommentData();
    }

    /**删除评论*/
    private void delComment(String commentId, final int pos) {
        showDialog("删除评论中...");
        UserService userService = ApiClient.getInstance().create(UserService.class);
        NetUtils.subscribe4(userService.commentDel(commentId), lifeCycleSubject, LifeCycleEvent.DESTROY, new HttpObserver(MyCommentsActivity.this) {
            @Override
            public void onSuccess(String msg, Object o) {
                removeDeletedComment(msg, (List<String>) o);
            }

            @Override
            public void onCallback() {
                MyCommentsActivity.this.dismissDialog();
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtil.showToast(MyCommentsActivity.this.context, msg);
            }

            //评论删除成功
            private void removeDeletedComment(String msg, List<String> list) {
                // The response list is not used: the row is removed locally at the tapped
                // position, and if that was the last row the empty view is switched to the
                // no-results text.
                foodCommentAdapter.remove(pos);

                if(foodCommentAdapter.getData().isEmpty()){
                    ivEmpty.setImageResource(R.mipmap.list_icon_empty);
                    tvDesc.setText(String.format("%s", getString(R.string.search_empty)));
                    tvDo.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

}
