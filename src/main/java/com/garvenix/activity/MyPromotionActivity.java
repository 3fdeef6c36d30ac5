/*
 * Shows the user's promotion screen: remaining commission, last withdrawal time, a QR code image
 * and several ways to share an invite link. onCreate turns guests away and may first show a
 * one-time guide. loadData then fetches the promotion info; on success it fills the views, loads
 * the QR image into the bitmap field and starts getShortLink, which stores the shortened link in
 * dl_url. The share-link, SMS and save actions read those fields, so each does nothing until its
 * request has finished. onViewClicked dispatches taps on all the bound buttons.
 */
package com.garvenix.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.widget.AppInviteDialog;
import com.garvenix.R;
import com.garvenix.bean.PromotionBean;
import com.garvenix.bean.ShortUrl;
import com.garvenix.glide.GlideUtil;
import com.garvenix.net.ApiClient;
import com.garvenix.net.BaseService;
import com.garvenix.net.ErrorObserver;
import com.garvenix.net.HttpObserver;
import com.garvenix.net.LifeCycleEvent;
import com.garvenix.net.NetUtils;
import com.garvenix.net.UserService;
import com.garvenix.util.AppGlobals;
import com.garvenix.util.CommonUtils;
import com.garvenix.util.DensityUtil;
import com.garvenix.util.ImageCacheDir;
import com.garvenix.util.StatisticsHelper;
import com.garvenix.util.ToastUtil;
import com.garvenix.widget.dialog.AlertDialog;
import com.garvenix.widget.dialog.ShareDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPromotionActivity extends BaseActivity{

    @BindView(R.id.tv_stop_time)
    TextView tvStopTime;

    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.iv_code)
    ImageView ivCode;
    @BindView(R.id.layout_root)
    LinearLayout layoutRoot;
    @BindView(R.id.iv_guide)
    ImageView ivGuide;
    @BindView(R.id.layout_top)
    FrameLayout layoutTop;
    /**
     * QR code image address from the promotion response; it is also passed to the share dialog.
     */
    private String share_url;
    /**
     * Shortened app link. It stays null until getShortLink succeeds, and the link and SMS actions
     * check it before doing anything.
     */
    private String dl_url;
    /**
     * Decoded QR code image kept from Glide so saveImage can write it to disk; null until the
     * image has loaded.
     */
    private Bitmap bitmap;
    private ImageCacheDir fileCache;
    private CallbackManager mCallbackManager;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_promotion;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideNavigationBar();
        DensityUtil.setPaddingToView(this, layoutTop);
        // Guests leave at once, before any guide or request is shown.
        if(application.isGuest(true, this)){
            finish();
            return;
        }

        // Until the guide_three flag is stored, the guide overlay is shown and loading waits.
        // Tapping the guide in onViewClicked stores the flag and calls loadData, so the data loads
        // after the guide instead of behind it.
        if(!CommonUtils.readBoolean(application.getConfigUtil(), "guide_three")){
            ivGuide.setVisibility(View.VISIBLE);
            return;
        }
        loadData();
    }

    private void loadData(){
        //获取推广信息
        showDialog(getString(R.string.loading_new));
        UserService userService = ApiClient.getInstance().create(UserService.class);
        NetUtils.subscribe4(userService.promotion(AppGlobals.userId), lifeCycleSubject, LifeCycleEvent.DESTROY, new HttpObserver(MyPromotionActivity.this) {
            @Override
            public void onSuccess(String msg, Object o) {
                showPromotion(msg, (PromotionBean) o);
            }

            @Override
            public void onCallback() {
                MyPromotionActivity.this.dismissDialog();
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtil.showToast(MyPromotionActivity.this.context, msg);
            }

            //展示推广信息
            private void showPromotion(String msg, PromotionBean promotionBean) {
                layoutRoot.setVisibility(View.VISIBLE);

                tvStopTime.setText(String.format("%s%s", "上次提现时间：", promotionBean.getTime()));

                String moneyStr = String.format("%s$%s", "剩余佣金：", promotionBean.getMoney());
                SpannableString spannableString = new SpannableString(moneyStr);
                // The label before the amount is five characters long, so offset 5 starts each
                // span at the dollar sign. Example: money 12.5 gives a 10-character string, and
                // the colour, bold and 18dp size spans cover indices 5 to 10, that is "$12.5".
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ffb32f")), 5, moneyStr.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), 5, moneyStr.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(18, true), 5, moneyStr.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                tvMoney.setText(spannableString);

                share_url = promotionBean.getAppqrcode();
                // The listener only captures the loaded image. Both callbacks return false, so
                // Glide still puts the result into ivCode or applies its own failure handling.
                GlideUtil.loadImageWithListener(MyPromotionActivity.this.context, share_url, ivCode, new RequestListener() {
                    @Override
                    public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
                        return handleLoadFailed(e, (String) model, target, isFirstResource);
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
                        return setBitmap((GlideBitmapDrawable) resource, (String) model, target, isFromMemoryCache, isFirstResource);
                    }

                    public boolean handleLoadFailed(Exception e, String model, Target<GlideBitmapDrawable> target, boolean isFirstResource) {
                        return false;
                    }

                    public boolean setBitmap(GlideBitmapDrawable resource, String model, Target<GlideBitmapDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // Kept for saveImage; after a failed load it stays null and saving is
                        // skipped.
                        bitmap = resource.getBitmap();
                        return false;
                    }
                });
                // Starts independently of the image load; dl_url is filled whenever the short-link
                // call returns.
                getShortLink(promotionBean.getAppurl());
            }
        });
    }

    /**
     * Posts a JSON body with appurl under "longUrl" to the short-URL service and stores the
     * returned id in dl_url. Failures are ignored, which leaves dl_url null so the link and SMS
     * actions stay inactive.
     */
    private void getShortLink(String appurl) {
        try{
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("longUrl", appurl);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());

            BaseService baseService = ApiClient.getInstance().create(BaseService.class);
            NetUtils.subscribe3(baseService.shortUrl(body), lifeCycleSubject, LifeCycleEvent.DESTROY, new ErrorObserver(MyPromotionActivity.this) {
                @Override
                public void onSuccess(String msg, Object o) {
                    saveShortUrl(msg, (ShortUrl) o);
                }

                @Override
                public void onCallback() {

                }

                @Override
                public void onFail(int code, String msg) {

                }

                public void saveShortUrl(String msg, ShortUrl shortUrl) {
                    // The id field of the response is used directly as the short link.
                    dl_url = shortUrl.getId();
                }

            });
        }catch (JSONException e){
            e.printStackTrace();
        }

    }

    /**
     * The invite is shown only when AppInviteDialog.canShow() allows it; otherwise the tap does
     * nothing. The callback is registered on the lazily created CallbackManager, and a successful
     * invite makes the same CommonUtils.runTask call as a completed share.
     */
    private void onInviteByFaceBook() {
        AppInviteDialog appInviteDialog = new AppInviteDialog(MyPromotionActivity.this);
        if(AppInviteDialog.canShow()){
            AppInviteContent appInviteContent = new AppInviteContent.Builder()
                    .setApplinkUrl("https://fb.me/APP_LINK_ID")
                    .setPreviewImageUrl("https://www.listing-app.example:9687/logo/tuiguang.png")
                    .build();

            appInviteDialog.registerCallback(getCallBack(), new FacebookCallback() {
                @Override
                public void onSuccess(Object o) {
                    onInviteSuccess((AppInviteDialog.Result) o);
                    //分享成功调用
                }

                @Override
                public void onCancel() {

                }

                public void onInviteSuccess(AppInviteDialog.Result result){
                    CommonUtils.runTask(context, 2, lifeCycleSubject, LifeCycleEvent.DESTROY);
                }

                @Override
                public void onError(FacebookException error) {
                    //分享过程中出错
                }
            });
            AppInviteDialog.show(MyPromotionActivity.this, appInviteContent);

        }

    }

    private void showShareDialog() {
        // Without a short link there is nothing to share, so the tap is ignored until getShortLink
        // has succeeded.
        if(TextUtils.isEmpty(dl_url)){
            return;
        }

        // dl_url and share_url are both passed to the dialog, and the SMS body is the promotion
        // text followed directly by dl_url.
        final ShareDialog shareDialog = new ShareDialog(this, null, getString(R.string.app_promotion), dl_url, share_url);
        shareDialog.setSmsBody(getString(R.string.app_promotion) + dl_url);
        shareDialog.setShareListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // Only a completed share runs the task; error and cancel just close the dialog.
                CommonUtils.runTask(context, 2, lifeCycleSubject, LifeCycleEvent.DESTROY);
                shareDialog.dismiss();
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                shareDialog.dismiss();
            }

            @Override
            public void onCancel(Platform platform, int i) {
                shareDialog.dismiss();
            }
        });
        shareDialog.show();
    }

    private void saveImage() {
        // There is nothing to save until the QR image has loaded.
        if(bitmap == null){
            return;
        }

        if(fileCache == null){
            fileCache = new ImageCacheDir(this, "listapp");
        }
        // The file name comes from the user id, so each user gets one saved image; a later tap
        // finds that file and only reports that it is already saved.
        String savePath = fileCache.getCachePath(AppGlobals.userId);
        File filePic = new File(savePath);

        if(!filePic.exists()){
            FileOutputStream fos = null;
            try{
                fos = new FileOutputStream(filePic);
                // A false result from compress is turned into an IOException so it takes the same
                // path as a write error: the partial file is deleted, which lets a later tap try
                // again.
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                    throw new IOException("compress failed");
                }
                fos.flush();

                // Inserts a copy into the media store, then asks for the file to be indexed both
                // by a direct scan and by a scan broadcast, so it appears in the gallery.
                MediaStore.Images.Media.insertImage(getContentResolver(), filePic.getAbsolutePath(),filePic.getName(), null);
                MediaScannerConnection.scanFile(this, new String[]{filePic.getAbsolutePath()}, null, null);
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(filePic.getPath()))));

                ToastUtil.showToast(context, "图片保存成功");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                filePic.delete();
                ToastUtil.showToast(context, "图片保存失败");
            } catch (IOException e) {
                e.printStackTrace();
                filePic.delete();
                ToastUtil.showToast(context, "图片保存失败");
            }finally {
                try{
                    if (fos != null) {
                        fos.close();
                    }
                }catch (IOException e){
                    e.printStackTrace();
                }
            }
            // Returning here means the "already saved" toast appears only when the file existed
            // before the tap.
            return;
        }
        ToastUtil.showToast(context, "图片已保存");
    }

    /**
     * Created once and reused, so each invite registers its callback on the same manager.
     */
    private CallbackManager getCallBack() {
        if (mCallbackManager == null) {
            mCallbackManager = CallbackManager.Factory.create();
        }
        return mCallbackManager;
    }

    @OnClick({R.id.iv_back, R.id.iv_guide, R.id.btn_withdraw, R.id.tv_share_link, R.id.tv_share_sms, R.id.tv_share_fb, R.id.btn_save})
    public void onViewClicked(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_guide:
                // Dismissing the guide stores the flag so onCreate skips the guide next time, then
                // starts the load that onCreate held back.
                ivGuide.setVisibility(View.GONE);
                application.getConfigUtil().putValue("guide_three", true);
                loadData();
                break;
            case R.id.btn_withdraw://提现

                StatisticsHelper.recordEvent(this, "event_withdraw", "提现");
                // Withdrawal only records the statistics event and shows a one-button notice.
                developingDialog();

                break;
            case R.id.tv_share_link:
                showShareDialog();
                break;
            case R.id.tv_share_sms://短信
                // SMS sharing uses the same dl_url guard as the share dialog and sends the same
                // promotion text plus link.
                if(!TextUtils.isEmpty(dl_url)){
                    CommonUtils.sendSms(this, String.format("%s%s", getString(R.string.app_promotion), dl_url));
                }
                break;
            case R.id.tv_share_fb://fb
                onInviteByFaceBook();

                break;
            case R.id.btn_save:
                saveImage();
                break;
        }
    }

    /**
     * Single-button alert with a fixed message; no callback is set, so closing it has no other
     * effect.
     */
    private void developingDialog() {
        AlertDialog alertDialog = new AlertDialog(this, "程序猿开发中", new String[]{getString(R.string.sure)});
        alertDialog.show();
    }
}
