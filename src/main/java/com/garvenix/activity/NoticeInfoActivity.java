/*
 * Shows one notice: its title, time, text and image. The notice is fetched by id from the mail
 * endpoint. openWithId starts the screen with the id as an extra, and onCreate reads it and
 * requests the details. A loading dialog is shown before the request and dismissed in onCallback.
 * A success fills the four bound views, and a failure shows the error text as a toast.
 */
package com.garvenix.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.garvenix.R;
import com.garvenix.bean.MailDetailBean;
import com.garvenix.glide.GlideUtil;
import com.garvenix.net.ApiClient;
import com.garvenix.net.BaseService;
import com.garvenix.net.HttpObserver;
import com.garvenix.net.LifeCycleEvent;
import com.garvenix.net.NetUtils;
import com.garvenix.util.DensityUtil;
import com.garvenix.util.ResultCallback;
import com.garvenix.util.ToastUtil;

public class NoticeInfoActivity extends BaseActivity {
    @BindView(R.id.tv_msg_title)
    TextView tvMsgTitle;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.iv_pic)
    ImageView ivPic;
    @BindView(R.id.tv_desc)
    TextView tvDesc;

    /**
     * The id extra set here is the one onCreate passes to the mail request; the screen cannot load
     * anything without it.
     */
    public static void openWithId(Context context,String id){
        context.startActivity(new Intent(context,NoticeInfoActivity.class)
                .putExtra("id",id));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_notice_info;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavigationLeft(new ResultCallback<View>() {
            @Override
            public void onResult(boolean isSuccess, View result) {
                finish();
            }
        });
        setNavigationBarColor(R.color.W);
        DensityUtil.StatusBarLightMode(this);
        setNavigationTitle("通知详情");

        // Paired with dismissDialog in onCallback below.
        showDialog(getString(R.string.loading_new));
        // The request is tied to this activity's lifecycle subject with the DESTROY event.
        NetUtils.subscribe4(
                ApiClient.getInstance().create(BaseService.class).mail(getIntent().getStringExtra("id")),
                lifeCycleSubject,
                LifeCycleEvent.DESTROY,
                new HttpObserver(NoticeInfoActivity.this) {
                    @Override
                    public void onSuccess(String s, Object result) {
                        // The result is cast to MailDetailBean, so this endpoint's observer must
                        // deliver that type.
                        showMail(s, (MailDetailBean)result);
                    }

                    @Override
                    public void onCallback() {
                        dismissDialog();
                    }

                    public void showMail(String msg, MailDetailBean bean) {
                        tvMsgTitle.setText(bean.getTitle());
                        tvDesc.setText(bean.getContent());
                        tvTime.setText(bean.getCreate_time());
                        // The image is loaded through Glide into ivPic using the activity's
                        // context.
                        GlideUtil.loadImage(NoticeInfoActivity.this.context,bean.getImage(), ivPic);
                    }

                    @Override
                    public void onFail(int errorCode, String error) {
                        // The server or network error text is shown as is; the views keep their
                        // layout defaults.
                        ToastUtil.showToast(NoticeInfoActivity.this.context,error);
                    }
                });
    }
}
