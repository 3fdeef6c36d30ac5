/*
 * Shows the task centre. openWithIntegral launches it with a points value in the extras. onCreate
 * builds a list whose header shows the stored user's avatar, nickname and that points value, then
 * requests the tasks for AppGlobals.userId and puts the response into the adapter. Tapping a row
 * opens TaskInfoActivity with that task's id, and reCharge only shows a placeholder alert.
 */
package com.garvenix.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.garvenix.R;
import com.garvenix.adapter.TaskAdapter;
import com.garvenix.bean.TaskBean;
import com.garvenix.bean.UserBean;
import com.garvenix.glide.GlideUtil;
import com.garvenix.net.ApiClient;
import com.garvenix.net.BaseService;
import com.garvenix.net.HttpObserver;
import com.garvenix.net.LifeCycleEvent;
import com.garvenix.net.NetUtils;
import com.garvenix.util.AppGlobals;
import com.garvenix.util.ResultCallback;
import com.garvenix.util.ToastUtil;
import com.garvenix.widget.dialog.AlertDialog;

import java.util.List;

public class TaskActivity extends BaseActivity {

    @BindView(R.id.rv_task)
    RecyclerView rvTask;
    /**
     * Created in onCreate. Both the row click handler and the network callback read it.
     */
    TaskAdapter taskAdapter;
    /**
     * Extra key written by openWithIntegral and read when the header is built.
     */
    private static final String ARG_INTEGRAL = "integral";

    public static void openWithIntegral(Context context, int integral) {
        Intent intent = new Intent(context, TaskActivity.class);
        intent.putExtra(ARG_INTEGRAL, integral);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_task_center;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavigationBarColor(R.color.W);
        setNavigationTitle(R.string.task_center);
        setNavigationLeft(new ResultCallback<View>() {
            @Override
            public void onResult(boolean success, View data) {
                finish();
            }
        });
        taskAdapter = new TaskAdapter();
        rvTask.setLayoutManager(new LinearLayoutManager(TaskActivity.this));
        rvTask.setAdapter(taskAdapter);
        // With this set, the header stays visible while the adapter is showing its empty view.
        taskAdapter.setHeaderAndEmpty(true);
        LayoutInflater inflater = getLayoutInflater();
        // Passing the parent with attachToRoot false gives the header correct layout params
        // without adding it anywhere. addHeaderView attaches it.
        View view = inflater.inflate(R.layout.layout_task_header,
                (ViewGroup) rvTask.getParent(), false);
        ImageView ivHead = (ImageView) view.findViewById(R.id.iv_head);
        TextView tvNickname = (TextView) view.findViewById(R.id.tv_nickname);
        TextView tvIntegral = (TextView) view.findViewById(R.id.tv_integral);
        UserBean userBean = application.getUserInfo();
        // With no stored user the header is still added, but it keeps its layout defaults.
        if (userBean != null) {
            GlideUtil.loadCircleImage(this, userBean.getHeader_img(), ivHead);
            tvNickname.setText(userBean.getNickname());
            // The prefix is two characters, so the colour span runs from index 2 to the end. For
            // 150 the string has 5 characters and indices 2 to 5 are coloured. A missing extra
            // shows 0.
            SpannableString spannableString = new SpannableString("积分" +
                    getIntent().getIntExtra(ARG_INTEGRAL, 0));
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.R));
            spannableString.setSpan(colorSpan, 2, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvIntegral.setText(spannableString);
        }
        taskAdapter.addHeaderView(view);
        rvTask.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The click position is used directly as the index into the adapter's data list.
                TaskBean taskBean = taskAdapter.getData().get(position);
                TaskInfoActivity.openWithID(context, taskBean.getId());
            }
        });
        showDialog(getString(R.string.loading_new));
        // The request is tied to the DESTROY lifecycle event, and the observer is typed to a task
        // list.
        NetUtils.subscribe4(ApiClient.getInstance().create(BaseService.class).tasks(AppGlobals.userId), lifeCycleSubject, LifeCycleEvent.DESTROY, new HttpObserver<List<TaskBean>>(this) {
            @Override
            public void onCallback() {
                // Closes the loading dialog shown just before the request.
                TaskActivity.this.dismissDialog();
            }

            @Override
            public void onSuccess(String result, List<TaskBean> data) {
                showTasks(result, data);
            }

            public void showTasks(String result, List<TaskBean> data) {
                // setNewData replaces any previous list rather than appending.
                taskAdapter.setNewData(data);
            }

            @Override
            public void onFail(int code, String message) {
                ToastUtil.showToast(TaskActivity.this.context,
                        message);
            }
        });
    }

    /**
     * Takes a View so it fits the click-handler signature. It only opens the placeholder dialog.
     */
    public void reCharge(View view) {
        developingDialog();
    }

    private void developingDialog() {
        // A one-button alert whose only choice is the "sure" string.
        AlertDialog dialog = new AlertDialog(this, "程序猿开发中", new String[]{getString(R.string.sure)});
        dialog.show();
    }
}
