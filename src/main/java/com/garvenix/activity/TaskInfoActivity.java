/*
 * Shows one task's details. openWithID passes the task id as an extra, and onCreate requests
 * taskInfo for it behind a loading dialog. On success it fills the reward and rules lines, then
 * rebuilds the container with up to three instruction texts and images. Each text comes before its
 * image, and any empty entry is skipped.
 */
package com.garvenix.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.garvenix.R;
import com.garvenix.bean.TaskInfoBean;
import com.garvenix.glide.GlideUtil;
import com.garvenix.net.ApiClient;
import com.garvenix.net.BaseService;
import com.garvenix.net.HttpObserver;
import com.garvenix.net.LifeCycleEvent;
import com.garvenix.net.NetUtils;
import com.garvenix.util.CommonUtils;
import com.garvenix.util.ResultCallback;
import com.garvenix.util.ToastUtil;

public class TaskInfoActivity extends BaseActivity {
    @BindView(R.id.tv_task_integral)
    TextView tvTaskIntegral;
    @BindView(R.id.tv_task_integral_desc)
    TextView tvTaskIntegralDesc;
    @BindView(R.id.layout_task_container)
    LinearLayout layoutTaskContainer;
    /**
     * Extra key shared by openWithID, the writer, and onCreate, the reader.
     */
    private static final String ARG_TASK_ID = "task_id";

    public static void openWithID(Context context, String id) {
        context.startActivity(new Intent(context, TaskInfoActivity.class).putExtra(ARG_TASK_ID, id));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_task_info;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavigationBarColor(R.color.W);
        setNavigationTitle(R.string.task_info);
        setNavigationLeft(new ResultCallback<View>() {
            @Override
            public void onResult(boolean success, View data) {
                finish();
            }
        });
        showDialog(getString(R.string.loading_new));
        // If the activity was started without the extra, the id passed to taskInfo is null.
        NetUtils.subscribe4(ApiClient.getInstance().create(BaseService.class).taskInfo(getIntent().getStringExtra(ARG_TASK_ID)), lifeCycleSubject, LifeCycleEvent.DESTROY, new HttpObserver<TaskInfoBean>(this) {
            @Override
            public void onCallback() {
                TaskInfoActivity.this.dismissDialog();
            }

            @Override
            public void onSuccess(String result, TaskInfoBean data) {
                showTaskInfo(result, data);
            }

            public void showTaskInfo(String result, TaskInfoBean data) {
                // Clearing first means a second successful response replaces the views instead of
                // adding more.
                layoutTaskContainer.removeAllViews();
                // The text is a five-character prefix, the reward value, then a two-character
                // suffix.
                String taskIntegral = "积分奖励：" + data.getIntegral() + "积分";
                SpannableString spannableString = new SpannableString(taskIntegral);
                // The colour starts at length minus value length minus 2 and ends at length. For
                // reward "30" the string has 9 characters, so the span covers indices 5 to 9: the
                // value and its suffix.
                tvTaskIntegral.setText(CommonUtils.applyColor(spannableString, ContextCompat.getColor(context, R.color.R),
                        taskIntegral.length() - data.getIntegral().length() - 2, taskIntegral.length()));
                tvTaskIntegralDesc.setText("任务规则：" + data.getRules());
                String instruction1 = data.getInstruction1();
                String image1 = data.getImage1();
                String instruction2 = data.getInstruction2();
                String image2 = data.getImage2();
                String instruction3 = data.getInstruction3();
                String image3 = data.getImage3();

                // The order text 1, image 1, text 2, image 2, text 3, image 3 fixes the on-screen
                // order. Null and empty strings are both skipped.
                if (!TextUtils.isEmpty(instruction1)) {
                    TextView textView = new TextView(context);
                    textView.setText(instruction1);
                    textView.setTextColor(ContextCompat.getColor(context, R.color.B));
                    // Size is 14 in the default scaled-pixel unit. Padding and the 24 extra pixels
                    // of line spacing are raw pixels.
                    textView.setTextSize(14);
                    textView.setPadding(0, 30, 0, 30);
                    textView.setLineSpacing(24, 1);
                    layoutTaskContainer.addView(textView);
                }
                if (!TextUtils.isEmpty(image1)) {
                    ImageView imageView = new ImageView(context);
                    // FIT_XY stretches the loaded image to the view's bounds, and the view wraps
                    // its content in both directions.
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    GlideUtil.loadImage(context, image1, imageView);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutTaskContainer.addView(imageView, layoutParams);
                }
                if (!TextUtils.isEmpty(instruction2)) {
                    TextView textView = new TextView(context);
                    textView.setText(instruction2);
                    textView.setTextColor(ContextCompat.getColor(context, R.color.B));
                    textView.setTextSize(14);
                    textView.setPadding(0, 30, 0, 30);
                    textView.setLineSpacing(24, 1);
                    layoutTaskContainer.addView(textView);
                }
                if (!TextUtils.isEmpty(image2)) {
                    ImageView imageView = new ImageView(context);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    GlideUtil.loadImage(context, image2, imageView);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutTaskContainer.addView(imageView, layoutParams);
                }
                if (!TextUtils.isEmpty(instruction3)) {
                    TextView textView = new TextView(context);
                    textView.setText(instruction3);
                    textView.setTextColor(ContextCompat.getColor(context, R.color.B));
                    textView.setTextSize(14);
                    textView.setPadding(0, 30, 0, 30);
                    textView.setLineSpacing(24, 1);
                    layoutTaskContainer.addView(textView);
                }
                if (!TextUtils.isEmpty(image3)) {
                    ImageView imageView = new ImageView(context);
                    // Here the scale type is set after the load call rather than before.
                    GlideUtil.loadImage(context, image3, imageView);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutTaskContainer.addView(imageView, layoutParams);
                }
            }

            @Override
            public void onFail(int code, String message) {
                // Failures only show the server's message. The container keeps whatever it held
                // before.
                ToastUtil.showToast(TaskInfoActivity.this.context,
                        message);
            }
        });
    }
}
