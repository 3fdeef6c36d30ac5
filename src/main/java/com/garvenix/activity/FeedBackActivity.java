/*
 * Feedback form where the user ticks preset reasons from the withdraw_feedback array, may type
 * free text, and must give a name and phone. The list's click listener keeps checkMap (index to
 * ticked) and reportList (ticked texts) in step and swaps the row's check icon. onClick validates
 * the input and joins the ticked reasons and typed text into one content string. It posts that
 * with the user id, name and phone through BaseService.feedback; success toasts and closes,
 * failure only toasts.
 */
package com.garvenix.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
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
import com.garvenix.util.AppGlobals;
import com.garvenix.util.ResultCallback;
import com.garvenix.util.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 说明 意见反馈
 */

public class FeedBackActivity extends BaseActivity {

    @BindView(R.id.edit_report)
    EditText editReport;
    @BindView(R.id.rv_report)
    RecyclerView rvReport;
    @BindView(R.id.edt_name)
    EditText edtName;
    @BindView(R.id.edt_tel)
    EditText edtTel;
    ReportAdapter reportAdapter;
    /**
     * Ticked reason texts in the order they were ticked; a reason unticked and then ticked again
     * moves to the end.
     */
    List<String> reportList;
    String[] contentArray;
    /**
     * Every index of contentArray starts mapped to false in onCreate, so get(position) finds a
     * value to unbox for any row of that array.
     */
    HashMap<Integer, Boolean> checkMap;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavigationTitle(R.string.feed_back_);
        setNavigationLeft(new ResultCallback<View>() {
            @Override
            public void onResult(boolean isSuccess, View data) {
                finish();
            }
        });

        reportList = new ArrayList<>();
        contentArray = getResources().getStringArray(R.array.withdraw_feedback);
        checkMap = new HashMap<>();
        for (int i = 0; i < contentArray.length; i++) {
            checkMap.put(i, false);
        }
        reportAdapter = new ReportAdapter(R.layout.item_report_list, Arrays.asList(contentArray));
        rvReport.setAdapter(reportAdapter);
        rvReport.setLayoutManager(new LinearLayoutManager(this));
        rvReport.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The state is read before the toggle. A ticked row is removed from reportList and
                // gets the plain icon; an unticked one is appended and gets the checked icon, set
                // directly on the clicked row's iv_tag.
                boolean isChecked = checkMap.get(position);
                checkMap.put(position, !isChecked);
                if (isChecked) {
                    reportList.remove(contentArray[position]);
                } else {
                    reportList.add(contentArray[position]);
                }
                ((ImageView) view.findViewById(R.id.iv_tag))
                        .setImageResource(!isChecked
                                ? R.mipmap.report_icon_check_click
                                : R.mipmap.report_icon_check);
            }
        });
    }

    @OnClick(R.id.btn_submit)
    public void onClick() {
        // Either at least one ticked reason or non-blank typed text is enough to pass.
        if (reportList.size() == 0 && editReport.getText().toString().trim().length() == 0) {
            ToastUtil.showToastRes(context, R.string.feedback_content_not_empty);
            return;
        }

        String reportName = edtName.getText().toString().trim();
        // The phone is trimmed like the name, so a value of only spaces fails the empty check.
        String reportPhone = edtTel.getText().toString().trim();
        if (TextUtils.isEmpty(reportName)) {
            ToastUtil.showToastRes(context, R.string.place_holder_name);
            return;
        }
        if (TextUtils.isEmpty(reportPhone)) {
            ToastUtil.showToastRes(context, R.string.place_holder_phone_);
            return;
        }

        showDialog(getString(R.string.post_data));
        StringBuilder stringBuilder = new StringBuilder();
        // Each ticked reason is followed by "/", then the trimmed text is appended. Ticking "A"
        // and "B" with text "hi" gives "A/B/hi"; only "A" with no text gives "A/"; text "hi" alone
        // gives "hi".
        for (String content : reportList) {
            stringBuilder.append(content).append("/");
        }
        stringBuilder.append(editReport.getText().toString().trim());
        HashMap<String, Object> mapRequestParams = new HashMap<>();
        mapRequestParams.put("user_id", AppGlobals.userId);
        mapRequestParams.put("content", stringBuilder.toString());
        mapRequestParams.put("name", reportName);
        mapRequestParams.put("tel", reportPhone);
        NetUtils.subscribe4(
                ApiClient.getInstance().create(BaseService.class).feedback(mapRequestParams),
                lifeCycleSubject
                , LifeCycleEvent.DESTROY
                , new HttpObserver<String>(FeedBackActivity.this) {
                    @Override
                    public void onSuccess(String msg, String data) {
                        onFeedbackSuccess(msg, data);
                    }

                    @Override
                    public void onCallback() {
                        // The only place the progress dialog from onClick is dismissed.
                        dismissDialog();
                    }

                    public void onFeedbackSuccess(String msg, String data) {
                        ToastUtil.showToast(context, msg);
                        // On success the server message is shown and the form closes; onFail keeps
                        // the input for a retry.
                        finish();
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        ToastUtil.showToast(context, msg);
                    }
                });

    }
}
