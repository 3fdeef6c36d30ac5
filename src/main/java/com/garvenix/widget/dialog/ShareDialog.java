/*
 * Bottom-sheet dialog that shares one link to several social platforms through ShareSDK, and also
 * offers copy, SMS and cancel actions. The constructor fills in defaults for an empty title, text
 * or image, then initialises the SDK. onCreate builds a horizontal menu from initMenuData and
 * routes each tapped item, by its platform name, to one shareTo method. Each of those methods
 * builds that platform's ShareParams and passes them to toShare, which attaches shareListener.
 * shareListener should be set before a tap, because it is read at share time.
 */
package com.garvenix.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.google.GooglePlus;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.garvenix.R;
import com.garvenix.adapter.MenuAdapter;
import com.garvenix.bean.MenuBean;
import com.garvenix.util.StatisticsHelper;
import com.garvenix.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享弹框
 */

public class ShareDialog extends BaseDialog {
    @BindView(R.id.rv_share)
    RecyclerView rvShare;
    @BindView(R.id.view_content_div)
    View viewContentDiv;
    @BindView(R.id.layout_extra)
    LinearLayout layoutExtra;

    private String appName;
    private String title;
    private String text;
    private String imgUrl;
    private String shareUrl;
    /**
     * Chooses the first menu slot: QQ Zone when true, WeChat friends when false.
     */
    private boolean isSupportQQZone;

    public PlatformActionListener getShareListener() {
        return shareListener;
    }

    public void setShareListener(PlatformActionListener shareListener) {
        this.shareListener = shareListener;
    }

    /**
     * The listener is attached to the platform on every share, so changing it later affects only
     * later shares.
     */
    private PlatformActionListener shareListener;
    /**
     * When this is non-empty, copy and SMS use it instead of title + shareUrl.
     */
    private String smsBody;


    public String getSmsBody() {
        return smsBody;
    }

    public void setSmsBody(String smsBody) {
        this.smsBody = smsBody;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public ShareDialog(Context context, String title, String text, String shareUrl, String imgUrl) {
        this(context, title, text, shareUrl, imgUrl, false);
    }

    public ShareDialog(Context context, String title, String text, String shareUrl, String imgUrl, boolean isSupportQQZone) {
        super(context);
        ShareSDK.initSDK(context);
        appName = context.getString(R.string.app_name);
        // An empty or null title or text falls back to the app name, so every platform gets some
        // text.
        if (TextUtils.isEmpty(title)) {
            this.title = appName;
        } else {
            this.title = title;
        }
        if (TextUtils.isEmpty(text)) {
            this.text = appName;
        } else {
            this.text = text;
        }
        this.shareUrl = shareUrl;
        // A missing image falls back to a fixed logo URL, so platforms that need an image still
        // get one.
        if (TextUtils.isEmpty(imgUrl)) {
            this.imgUrl = "https://www.app-host.example:9687/logo/sharelogo.png";
        } else {
            this.imgUrl = imgUrl;
        }
        this.isSupportQQZone = isSupportQQZone;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setWindowAnimations(R.style.dialogWindowAnim);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setAttributes(window.getAttributes());
        // Bottom gravity combined with the slide animation set above makes the dialog rise from
        // the bottom edge.
        window.setGravity(Gravity.BOTTOM);
        // Together with BOTTOM gravity this makes a full-width sheet as tall as its content.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Tapping the dimmed area above the sheet closes it.
        this.setCanceledOnTouchOutside(true);
        MenuAdapter shareAdapter = new MenuAdapter(R.layout.item_share_meun, initMenuData());
        rvShare.setAdapter(shareAdapter);
        // The menu scrolls sideways when its items are wider than the screen.
        rvShare.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rvShare.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the same list that initMenuData built, so the id is one of
                // the platform NAME constants.
                String code = shareAdapter.getData().get(position).getId();
                if (code.equals(Wechat.NAME)) {
                    shareToWeChat();
                } else if (code.equals(WechatMoments.NAME)) {
                    shareToWeChatMoments();
                } else if (code.equals(QQ.NAME)) {
                    shareToQQ();
                } else if (code.equals(QZone.NAME)) {
                    shareToQQZone();
                } else if (code.equals(SinaWeibo.NAME)) {
                    shareToWeiBo();
                } else if (code.equals(Facebook.NAME)) {
                    shareToFaceBook();
                } else {
                    shareToGooglePlus();
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_share_new;
    }

    /**
     * 分享到微信
     */
    private void shareToWeChat() {
        Wechat.ShareParams sp = new Wechat.ShareParams();
        sp.setTitle(title);
        // WeChat uses setUrl for the link with SHARE_WEBPAGE, while QQ and QZone use setTitleUrl
        // instead.
        sp.setUrl(getShareUrl());
        sp.setText(text);
        sp.setImageUrl(imgUrl);
        sp.setShareType(Platform.SHARE_WEBPAGE);
        toShare(sp, Wechat.NAME);
        StatisticsHelper.recordEvent(context, "event_share_wechat", "微信分享");
    }

    /**
     * 分享到微信朋友圈
     */
    private void shareToWeChatMoments() {
        WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
        sp.setTitle(title);
        // No text is set for Moments, so only the title, link and image are sent.
        sp.setUrl(getShareUrl());
        sp.setImageUrl(imgUrl);
        sp.setShareType(Platform.SHARE_WEBPAGE);
        toShare(sp, WechatMoments.NAME);
        StatisticsHelper.recordEvent(context, "event_share_wechat_moments", "朋友圈分享");
    }

    /**
     * 分享到QQ
     */
    private void shareToQQ() {
        QQ.ShareParams sp = new QQ.ShareParams();
        sp.setTitle(title);
        sp.setTitleUrl(getShareUrl());
        sp.setText(text);
        sp.setImageUrl(imgUrl);
        toShare(sp, QQ.NAME);
        StatisticsHelper.recordEvent(context, "event_share_qq", "qq分享");
    }

    /**
     * 分享到QQ空间
     */
    private void shareToQQZone() {
        QZone.ShareParams qzone = new QZone.ShareParams();
        qzone.setTitle(title);
        qzone.setTitleUrl(getShareUrl());
        qzone.setText(text);
        qzone.setImageUrl(imgUrl);
        // QZone also shows a source site: the app name, linked to the same share URL.
        qzone.setSite(appName);
        qzone.setSiteUrl(getShareUrl());
        toShare(qzone, QZone.NAME);
        StatisticsHelper.recordEvent(context, "event_share_qq_zone", "qq空间分享");
    }

    /**
     * 分享到微博
     */
    private void shareToWeiBo() {
        SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
        sp.setText(text + getShareUrl());
        sp.setImageUrl(imgUrl);
        toShare(sp, SinaWeibo.NAME);
        StatisticsHelper.recordEvent(context, "event_share_weibo", "新浪微博分享");
    }

    /**
     * 分享到FaceBook
     */
    private void shareToFaceBook() {
        Facebook.ShareParams sp = new Facebook.ShareParams();
        sp.setText(text);
        sp.setUrl(getShareUrl());
        sp.setImageUrl(imgUrl);
        sp.setShareType(Platform.SHARE_WEBPAGE);
        toShare(sp, Facebook.NAME);
        StatisticsHelper.recordEvent(context, "event_share_facebook", "facebook分享");
    }

    /**
     * 分享到谷歌
     */
    private void shareToGooglePlus() {
        GooglePlus.ShareParams sp = new GooglePlus.ShareParams();
        // Google+ receives text and link joined together in the same way as Weibo.
        sp.setText(text + getShareUrl());
        sp.setImageUrl(imgUrl);
        toShare(sp, GooglePlus.NAME);
        StatisticsHelper.recordEvent(context, "event_share_google", "谷歌分享");
    }

    private void toShare(Platform.ShareParams sp, String name) {
        // The platform is looked up by its NAME constant, so name must match the ShareParams type
        // built by the caller.
        Platform platForm = ShareSDK.getPlatform(name);
        platForm.setPlatformActionListener(getShareListener());
        // 执行图文分享
        platForm.share(sp);
    }

    private List<MenuBean> initMenuData() {
        List<MenuBean> menuBeens = new ArrayList<>();
        // The first entry switches its id, label and icon together, so a tap on it routes to
        // shareToQQZone or to shareToWeChat.
        menuBeens.add(new MenuBean(isSupportQQZone ? QZone.NAME : Wechat.NAME, context.getString(isSupportQQZone ? R.string.qqzone : R.string.wechat_friends), isSupportQQZone ? R.mipmap.share_qqzone : R.mipmap.wechat));
        menuBeens.add(new MenuBean(WechatMoments.NAME, context.getString(R.string.wechat_moments), R.mipmap.moments));
        menuBeens.add(new MenuBean(QQ.NAME, context.getString(R.string.qq), R.mipmap.qq));
        menuBeens.add(new MenuBean(SinaWeibo.NAME, context.getString(R.string.sina_weibo), R.mipmap.weibo));
        menuBeens.add(new MenuBean(Facebook.NAME, context.getString(R.string.face_book), R.mipmap.fb));
        menuBeens.add(new MenuBean(GooglePlus.NAME, context.getString(R.string.google_plus), R.mipmap.google));
        return menuBeens;
    }

    @OnClick({R.id.tv_copy, R.id.tv_sms, R.id.btn_cancel})
    public void onClick(View v) {
        switch (v.getId()) {
            // Copy and SMS send the same content: smsBody if it is set, otherwise title followed
            // directly by shareUrl.
            case R.id.tv_copy:
                //复制
                if(!TextUtils.isEmpty(getSmsBody())){
                    CommonUtils.copyToClipboard(context, getSmsBody());
                }else {
                    CommonUtils.copyToClipboard(context,title + shareUrl);
                }
                break;
            case R.id.tv_sms:
                //短信
                if(!TextUtils.isEmpty(getSmsBody())){
                    CommonUtils.sendSms(context,getSmsBody());
                }else {
                    CommonUtils.sendSms(context, title + shareUrl);
                }
                break;
            case R.id.btn_cancel:
                //取消
                dismiss();
                break;
            default:
                break;
        }
    }
}
