/*
 * Collects a report, a business error report or app feedback as a set of checked reasons plus free
 * text, and posts it to the server. The two start methods choose the mode through intent extras,
 * and onCreate reads them to pick the title and the string array of reasons. Tapping a list row
 * toggles that reason in checkMap and reportList. The submit handler joins the selections with the
 * typed text into a single title value and sends it with the user id and the reported item's ids.
 */
package com.garvenix.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.garvenix.R;
import com.garvenix.adapter.ReportAdapter;
import com.garvenix.net.ApiClient;
import com.garvenix.net.BaseService;
import com.garvenix.net.HttpObserver;
import com.garvenix.net.LifeCycleEvent;
import com.garvenix.net.NetUtils;
import com.garvenix.util.AndroidBug5497Workaround;
import com.garvenix.util.AppGlobals;
import com.garvenix.util.ResultCallback;
import com.garvenix.util.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Desc:举报
 */
public class ReportActivity extends BaseActivity {
    /**
     * These are the ids of the reported item and its category. Both are null in feedback mode,
     * where the request sends "-1" instead.
     */
    String category_id, id;
    boolean isFeedBack;

    @BindView(R.id.edit_report)
    EditText editReport;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.rv_report)
    RecyclerView rvReport;

    /**
     * checkMap holds each row's checked state by position, and reportList holds the checked reason
     * strings in the order they were checked. The row click handler keeps the two in step.
     */
    ReportAdapter reportAdapter;
    List<String> reportList;
    HashMap<Integer, Boolean> checkMap;
    String[] contentArray;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_report;
    }

    /**
     * Starts report or business-error mode; isReport picks between them, and isFeedBack stays
     * false.
     */
    public static void start(Context context, String category_id, String id, boolean isReport) {
        Intent intent = new Intent(context, ReportActivity.class);
        intent.putExtra("category_id", category_id);
        intent.putExtra("id", id);
        intent.putExtra("isReport", isReport);
        context.startActivity(intent);
    }

    /**
     * Starts feedback mode. With no isReport extra that flag defaults to true, but isFeedBack
     * decides the title, the reasons and the ids.
     */
    public static void start(Context context, boolean isFeedBack) {
        Intent intent = new Intent(context, ReportActivity.class);
        intent.putExtra("isFeedBack", isFeedBack);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AndroidBug5497Workaround(this);
        category_id = getIntent().getStringExtra("category_id");
        id = getIntent().getStringExtra("id");
        isFeedBack = getIntent().getBooleanExtra("isFeedBack", false);

        // isFeedBack is tested first, so isReport only matters when isFeedBack is false.
        boolean isReport = getIntent().getBooleanExtra("isReport", true);
        if (isFeedBack) {//意见反馈
            setNavigationTitle(R.string.feed_back, R.color.W);
        } else {
            if (isReport) {//举报
                setNavigationTitle(R.string.report, R.color.W);
            } else {//商家错误
                setNavigationTitle(R.string.business_report, R.color.W);
            }
        }
        setNavigationLeft(R.mipmap.food_icon_return, new ResultCallback<View>() {
            @Override
            public void onResult(boolean isSuccess, View data) {
                finish();
            }
        });

        reportList = new ArrayList<>();
        contentArray = isFeedBack ? getResources().getStringArray(R.array.app_feedback) :
                (isReport ? getResources().getStringArray(R.array.report) : getResources().getStringArray(R.array.business_error));
        checkMap = new HashMap<>();
        // Every position starts unchecked, so checkMap.get never returns null for a row of
        // contentArray.
        for (int i = 0; i < contentArray.length; i++) {
            checkMap.put(i, false);
        }
        reportAdapter = new ReportAdapter(R.layout.item_report_list, Arrays.asList(contentArray));
        rvReport.setAdapter(reportAdapter);
        rvReport.setLayoutManager(new LinearLayoutManager(this));
        rvReport.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Example with three rows: tapping rows 0, 2 and then 0 again leaves checkMap at
                // {0=false, 1=false, 2=true} and reportList holding only contentArray[2].
                boolean isCheck = checkMap.get(position);
                checkMap.put(position, !isCheck);
                if (isCheck) {//取消选中
                    reportList.remove(contentArray[position]);
                } else {
                    reportList.add(contentArray[position]);
                }
                // The check icon is set directly on the tapped row's view, showing the checked
                // image when the row has just become checked.
                ImageView ivTag = (ImageView) view.findViewById(R.id.iv_tag);
                ivTag.setImageResource(!isCheck ? R.mipmap.report_icon_check_click : R.mipmap.report_icon_check);
            }
        });
    }

    @OnClick(R.id.btn_submit)
    public void onClick() {
        // Submitting needs at least one checked reason or non-blank text. Otherwise a
        // mode-specific toast is shown and nothing is sent.
        if (reportList.size() == 0 && editReport.getText().toString().trim().length() == 0) {
            ToastUtil.showToastRes(this, isFeedBack ? R.string.feedback_content_not_empty : R.string.report_content_not_empty);
        } else {
            showDialog(getString(R.string.post_data));
            //拼接整体的内容
            StringBuilder builder = new StringBuilder();
            for (String s : reportList) {
                builder.append(s).append("/");
            }
            builder.append(editReport.getText().toString().trim());

            HashMap<String, Object> map = new HashMap<>();
            map.put("grand_id", isFeedBack ? "-1" : category_id);
            map.put("user_id", AppGlobals.userId);
            map.put("title", builder.toString());
            map.put("info_id", isFeedBack ? "-1" : id);
            // onCallback dismisses the progress dialog opened above. On success a toast is shown
            // and the activity finishes; on failure the server message is toasted and the form
            // stays open.
            NetUtils.subscribe4(ApiClient.getInstance().create(BaseService.class).report(map),
                    lifeCycleSubject, LifeCycleEvent.DESTROY, new HttpObserver(this) {
                        @Override
                        public void onSuccess(String msg, Object data) {
                            onReportSuccess(msg, (List) data);
                        }

                        @Override
                        public void onFail(int i, String message) {
                            ToastUtil.showToast(ReportActivity.this.context, message);
                        }

                        @Override
                        public void onCallback() {
                            dismissDialog();
                        }

                        public void onReportSuccess(String msg, List<String> list) {
                            ToastUtil.showToast(ReportActivity.this.context, "举报成功!");
                            finish();
                        }
                    });

        }
    }
}
