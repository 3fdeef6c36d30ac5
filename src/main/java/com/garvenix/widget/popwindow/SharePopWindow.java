/*
 * Shows a full-screen grid of share targets that slide up in turn, and sends a title, text, link
 * and image to the tapped platform through ShareSDK. The constructor fills in defaults for the
 * content, init() inflates the layout, and show() starts the entrance animation before placing the
 * window at the bottom of the parent. Each item's index, stored as its view tag, picks the target
 * in the click handler. Each platform method builds its own ShareParams, and toShare() hands them
 * to the platform with the caller's listener. Closing always runs closeAnimation(), which ends
 * with the base dismiss.
 */
package com.garvenix.widget.popwindow;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.google.GooglePlus;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.garvenix.R;
import com.garvenix.util.CommonUtils;
import com.garvenix.util.DensityUtil;

public class SharePopWindow extends BasePopWindow implements View.OnClickListener {

    private GridLayout layoutMenu;
    private ImageView ivClose;
    private FrameLayout layoutRoot;
    /**
     * 待分享的url链接
     */
    private String shareUrl;
    /**
     * 待分享的文字
     */
    private String text;
    /**
     * 待分享的图片
     */
    private String imgUrl;
    /**
     * 待分享的标题
     */
    private String title;

    /**
     * Set once in the constructor from the app_name string and used as the fallback title and
     * text.
     */
    private String appName;

    /**
     * Passed to the platform in every toShare() call; stays null unless setShareListener() is
     * called before a share.
     */
    private PlatformActionListener shareListener;

    public PlatformActionListener getShareListener() {
        return shareListener;
    }

    public void setShareListener(PlatformActionListener shareListener) {
        this.shareListener = shareListener;
    }

    /**
     * Sent by items 7 and 8, copy and SMS; null until setSmsBody() is called.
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

    public SharePopWindow(Context c, String title, String text, String shareUrl, String imgUrl) {
        super(c);
        // The SDK is initialised here, before any click can reach ShareSDK.getPlatform() in
        // toShare().
        ShareSDK.initSDK(c);
        appName = c.getString(R.string.app_name);
        // Empty or null title and text fall back to the app name. An empty imgUrl falls back to a
        // fixed logo address, while shareUrl is kept exactly as given.
        this.title = TextUtils.isEmpty(title) ? appName : title;
        this.text = TextUtils.isEmpty(text) ? appName : text;
        this.shareUrl = shareUrl;
        this.imgUrl = TextUtils.isEmpty(imgUrl) ? "https://cdn.example:9687/logo/sharelogo.png" : imgUrl;
    }

    @Override
    protected void init() {
        setClippingEnabled(false);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        final View contentView = LayoutInflater.from(ctx).inflate(R.layout.layout_share_popup, null);
        ivClose = ((ImageView) contentView.findViewById(R.id.iv_close));
        layoutMenu = ((GridLayout) contentView.findViewById(R.id.layout_menu));
        layoutRoot = ((FrameLayout) contentView.findViewById(R.id.layout_root));
        layoutRoot.getBackground().setAlpha(230);
        // Requires the Context to be an Activity; otherwise this cast throws ClassCastException.
        DensityUtil.setPaddingToView((Activity) ctx, layoutRoot);
        ivClose.setOnClickListener(this);
        setContentView(contentView);
    }

    @Override
    public void onClick(View v) {
        // Tapping the close icon only starts the slide-out; the window itself is dismissed later
        // by the end listener in closeAnimation().
        if (isShowing()) {
            closeAnimation();
        }
    }

    public void show(View parent) {
        // showAnimation() hides every item first and posts their staggered reveals, so items rise
        // one by one once the window is placed. A call while already showing is ignored.
        if (!isShowing()) {
            showAnimation();
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Any dismiss() runs the close animation. super.dismiss() runs only when the index-0
     * item, the last to start, finishes sliding out.
     */
    @Override
    public void dismiss() {
        closeAnimation();
    }

    private void showAnimation() {
        for (int i = 0; i < layoutMenu.getChildCount(); i++) {
            final View child = layoutMenu.getChildAt(i);
            // The index is kept on the view for the click switch below and for the end listener in
            // closeAnimation().
            child.setTag(i);
            child.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            scaleViewAnimation(v, 1.2f);
                            break;
                        case MotionEvent.ACTION_UP:
                            scaleViewAnimation(v, 1f);
                            break;
                    }
                    // Returning false lets the click listener run after the press-scale feedback.
                    return false;
                }
            });
            child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Grid order is 0 QQ, 1 Weibo, 2 Facebook, 3 WeChat, 4 Google+, 5 Twitter, 6
                    // WeChat Moments, 7 copy and 8 SMS; any other index does nothing. Unlike the
                    // publish menu, a tap here leaves the window open.
                    int temp = (int) v.getTag();
                    switch (temp) {
                        case 0:
                            shareToQQ();
                            break;

                        case 1:
                            shareToWeiBo();
                            break;

                        case 2:
                            shareToFaceBook();
                            break;

                        case 3:
                            shareToWeChat();
                            break;

                        case 4:
                            shareToGooglePlus();
                            break;

                        case 5:
                            shareToTwitter();
                            break;

                        case 6:
                            shareToWeChatMoments();
                            break;

                        case 7:
                            // The copy and SMS items both use smsBody, not the title, text or
                            // link.
                            CommonUtils.copyToClipboard(ctx, getSmsBody());
                            break;

                        case 8:
                            CommonUtils.sendSms(ctx, getSmsBody());
                            break;
                    }
                }
            });
            child.setVisibility(View.INVISIBLE);
            // The reveal delay is i × 50 ms, so with 9 items the last one starts 400 ms after the
            // first. Each item rises 600 px over 300 ms on the back-ease curve.
            layoutRoot.postDelayed(new Runnable() {
                @Override
                public void run() {
                    child.setVisibility(View.VISIBLE);
                    ObjectAnimator animator = ObjectAnimator.ofFloat(child, "translationY", 600f, 0f);
                    animator.setDuration(300);
                    ShareBackEaseEvaluator evaluator = new ShareBackEaseEvaluator();
                    evaluator.setDuration(150);
                    animator.setEvaluator(evaluator);
                    animator.start();
                }
            }, i * 50);
        }
    }

    private void closeAnimation() {
        for (int i = 0; i < layoutMenu.getChildCount(); i++) {
            final View child = layoutMenu.getChildAt(i);
            // Re-tagged so onAnimationEnd can tell which item finished.
            child.setTag(i);
            // The delay is (count − i − 1) × 50 ms. With 9 items, item 8 starts at once and item 0
            // after 400 ms. Item 0 ends 200 ms later at 600 ms, after all the others.
            layoutRoot.postDelayed(new Runnable() {
                @Override
                public void run() {
                    child.setVisibility(View.VISIBLE);
                    ObjectAnimator animator = ObjectAnimator.ofFloat(child, "translationY", 0f, 600f);
                    animator.setDuration(200);
                    ShareBackEaseEvaluator evaluator = new ShareBackEaseEvaluator();
                    evaluator.setDuration(100);
                    animator.setEvaluator(evaluator);
                    animator.start();
                    animator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Each item finishes 600 px below its place and is also hidden; the
                            // next showAnimation() moves it from 600 back to 0.
                            child.setVisibility(View.INVISIBLE);
                            int i = (int) child.getTag();
                            // Only index 0 closes the window, and that item has the longest delay.
                            if (i == 0) {
                                SharePopWindow.super.dismiss();
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                }
            }, (layoutMenu.getChildCount() - i - 1) * 50);

        }
    }

    private void shareToWeChat() {
        Wechat.ShareParams sp = new Wechat.ShareParams();
        sp.setTitle(title);
        sp.setUrl(getShareUrl());
        sp.setText(text);
        sp.setImageUrl(imgUrl);
        // WeChat, Moments and Facebook share a web page with the link in setUrl, and QQ puts it in
        // setTitleUrl. Weibo, Google+ and Twitter append it to the text.
        sp.setShareType(Platform.SHARE_WEBPAGE);
        toShare(sp, Wechat.NAME);
    }

    private void shareToWeChatMoments() {
        // Moments gets the title, link and image but no text.
        WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
        sp.setTitle(title);
        sp.setUrl(getShareUrl());
        sp.setImageUrl(imgUrl);
        sp.setShareType(Platform.SHARE_WEBPAGE);
        toShare(sp, WechatMoments.NAME);
    }

    private void shareToQQ() {
        QQ.ShareParams sp = new QQ.ShareParams();
        sp.setTitle(title);
        sp.setTitleUrl(getShareUrl());
        sp.setText(text);
        sp.setImageUrl(imgUrl);
        toShare(sp, QQ.NAME);
    }

    private void shareToWeiBo() {
        SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
        // The text and link are joined with no separator: text "Read" and link "u" give "Readu".
        sp.setText(text + getShareUrl());
        sp.setImageUrl(imgUrl);
        toShare(sp, SinaWeibo.NAME);
    }

    private void shareToFaceBook() {
        Facebook.ShareParams sp = new Facebook.ShareParams();
        sp.setText(text);
        sp.setUrl(getShareUrl());
        sp.setImageUrl(imgUrl);
        sp.setShareType(Platform.SHARE_WEBPAGE);
        toShare(sp, Facebook.NAME);
    }

    private void shareToGooglePlus() {
        GooglePlus.ShareParams sp = new GooglePlus.ShareParams();
        sp.setText(text + getShareUrl());
        sp.setImageUrl(imgUrl);
        toShare(sp, GooglePlus.NAME);
    }

    private void shareToTwitter() {
        Twitter.ShareParams sp = new Twitter.ShareParams();
        sp.setText(text + getShareUrl());
        sp.setImageUrl(imgUrl);
        toShare(sp, Twitter.NAME);
    }

    /**
     * Looks up the platform by the NAME constant the caller passes, attaches the current listener,
     * then starts the share. Results are reported only through that listener.
     */
    private void toShare(Platform.ShareParams sp, String platformName) {
        Platform platform = ShareSDK.getPlatform(platformName);
        platform.setPlatformActionListener(getShareListener());
        platform.share(sp);
    }

    private void scaleViewAnimation(View v, float scale) {
        // An 80 ms press feedback: 1.2 on touch down and 1 on touch up.
        v.animate().scaleX(scale).scaleY(scale).setDuration(80).start();
    }

    /**
     * Works like the publish menu's evaluator: duration cancels out, so the result depends only on
     * the fraction. A duration left at 0 would give 0/0.
     */
    static class ShareBackEaseEvaluator implements TypeEvaluator {

        float duration = 0;

        public void setDuration(float duration) {
            this.duration = duration;
        }

        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            return interpolate(fraction, (Float) startValue, (Float) endValue);
        }

        /**
         * 1.70158 sets the size of the overshoot; the 2.70158 below is this value plus one.
         */
        private final float overshoot = 1.70158f;

        public Float interpolate(float fraction, Float start, Float end) {
            return easeOutBack(fraction * duration, start, end - start, duration);
        }

        // back-ease-out curve: overshoots the end value, then settles
        public Float easeOutBack(float t, float b, float c, float d) {
            // When closing, start is 0 and end is 600. Fraction 0.5 returns about 600 × 1.0877 ≈
            // 652.6, so the item passes 600 before reaching it exactly at fraction 1.
            t = t / d - 1;
            return c * (t * t * (2.70158f * t + overshoot) + 1) + b;
        }
    }
}
