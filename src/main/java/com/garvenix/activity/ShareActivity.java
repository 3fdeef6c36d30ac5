/*
 * Shows a promotion's share card built from a ShareBean passed in by start: the validity period, a
 * styled commission line, the rules text and a QR image, while it also asks the server to shorten
 * the bean's share URL. The QR bitmap captured when Glide finishes loading feeds saveImage. The
 * short URL returned by the server decides whether the share-link button does anything and fills
 * the share dialog. shareType starts as the bean's type, is switched to 6 when a share completes,
 * and decides both whether the dialog may open and whether leaving reports RESULT_OK to the
 * caller.
 */
package com.garvenix.activity;

import android.app.Activity;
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
import com.garvenix.R;
import com.garvenix.bean.ShareBean;
import com.garvenix.bean.ShortUrl;
import com.garvenix.glide.GlideUtil;
import com.garvenix.net.ApiClient;
import com.garvenix.net.BaseService;
import com.garvenix.net.ErrorObserver;
import com.garvenix.net.LifeCycleEvent;
import com.garvenix.net.NetUtils;
import com.garvenix.util.ImageCacheDir;
import com.garvenix.util.ResultCallback;
import com.garvenix.util.ToastUtil;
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

public class ShareActivity extends BaseActivity {

    /**
     * Extra keys written by start and read back through getIntent(); ARG_ID also names the saved
     * image file, and the shop keys fill the share dialog.
     */
    private static final String ARG_ID = "id";
    private static final String ARG_SHOP_NAME = "shop_name";
    private static final String ARG_DISCOUNT_DESC = "discount_desc";
    private static final String ARG_SHOP_IMAGE = "shop_image";
    private static final String ARG_SHARE = "SHARE";
    /**
     * Starts as the bean's type; only 5 lets the share dialog open, and 6, whether from the bean
     * or from a completed share, makes leaving return RESULT_OK.
     */
    private int shareType;

    @BindView(R.id.tv_stop_time)
    TextView tvStopTime;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.iv_code)
    ImageView ivCode;
    @BindView(R.id.layout_root)
    LinearLayout layoutRoot;
    @BindView(R.id.tv_rules)
    TextView tvRules;
    private ShareBean shareBean;
    /**
     * Set only by the Glide listener once the QR image is ready; while it is null, the save button
     * does nothing.
     */
    private Bitmap bitmap;
    /**
     * Id taken from the short-URL response; it stays null when that request fails, and a null
     * value makes taps on the share-link button do nothing.
     */
    private String shortUrlString;
    /**
     * Created on the first save and reused by later saves.
     */
    private ImageCacheDir fileCache;

    /**
     * Launches the screen for a result, so the caller's onActivityResult gets requestCode and,
     * after a completed share, RESULT_OK.
     */
    public static void start(Activity activity, ShareBean shareBean,
                             String id, String shopName, String discountDesc, String shopImage, int requestCode) {
        Intent intent = new Intent(activity, ShareActivity.class);
        intent.putExtra(ARG_ID, id);
        intent.putExtra(ARG_SHOP_NAME, shopName);
        intent.putExtra(ARG_DISCOUNT_DESC, discountDesc);
        intent.putExtra(ARG_SHOP_IMAGE, shopImage);
        intent.putExtra(ARG_SHARE, shareBean);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_share;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavigationTitle(R.string.shop_share, R.color.W);
        // The same shareType check runs in onBackPressed, so both ways of leaving report the same
        // result.
        setNavigationLeft(R.mipmap.food_icon_return, new ResultCallback<View>() {
            @Override
            public void onResult(boolean isSuccess, View result) {
                if (shareType == 6) {
                    setResult(RESULT_OK);
                }
                finish();
            }
        });
        bindData();
    }

    private void bindData() {
        // The bean extra put by start is required, because every field below reads from it.
        shareBean = getIntent().getParcelableExtra(ARG_SHARE);

        layoutRoot.setVisibility(View.VISIBLE);
        String time = String.format("%s%s - %s", "有效时间：", shareBean.getShare_star(),
                shareBean.getShare_end());
        tvStopTime.setText(time);
        String money = String.format("%s$%s", "推广佣金：", shareBean.getPer_money());
        SpannableString spannableString = new SpannableString(money);
        // The label before the amount is five characters long, so the spans from index 5 to the
        // end cover only the dollar sign and the amount: for a per_money of 12, indexes 5 up to 8
        // hold "$12", and only that part turns orange, bold and 18dp.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ffb32f")), 5, money.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 5, money.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(18, true), 5
                , money.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvMoney.setText(spannableString);
        shareType = shareBean.getType();

        tvRules.setText(String.format("%s", shareBean.getRules()));

        // Both callbacks return false, so Glide still puts the image into ivCode itself and the
        // listener only keeps the loaded bitmap for saving; a failed load leaves bitmap null.
        GlideUtil.loadImageWithListener(context, shareBean.getQrcode(), ivCode, new RequestListener() {
            @Override
            public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
                return handleException(e, (String) model, target, isFirstResource);
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target,
                                           boolean isFromMemoryCache, boolean isFirstResource) {
                return handleResourceReady((GlideBitmapDrawable) resource, (String) model, target, isFromMemoryCache, isFirstResource);
            }

            public boolean handleException(Exception e, String model, Target<GlideBitmapDrawable> target, boolean isFirstResource) {
                return false;
            }

            public boolean handleResourceReady(GlideBitmapDrawable resource, String model, Target<GlideBitmapDrawable> target
                    , boolean isFromMemoryCache, boolean isFirstResource) {
                bitmap = resource.getBitmap();
                return false;
            }
        });
        // Runs alongside the image load, and neither waits for the other.
        getShortLink(shareBean.getShare_url());
    }

    private void getShortLink(String shareUrl) {
        // The request body is JSON of the form {"longUrl": shareUrl}, sent as application/json;
        // only the id field of the reply is kept.
        JSONObject data = new JSONObject();
        try {
            data.put("longUrl", shareUrl);
            RequestBody shortUrl = RequestBody.create(
                    MediaType.parse("application/json"),
                    data.toString());
            NetUtils.subscribe3(ApiClient.getInstance().create(BaseService.class)
                    .shortUrl(shortUrl), lifeCycleSubject, LifeCycleEvent.DESTROY, new ErrorObserver(this) {
                @Override
                public void onSuccess(String tag, Object object) {
                    handleShortUrl(tag, (ShortUrl) object);
                }

                @Override
                public void onCallback() {

                }

                private void handleShortUrl(String tag, ShortUrl shortUrl) {
                    shortUrlString = shortUrl.getId();
                }

                // Failures are silent: shortUrlString stays empty and taps on the share link are
                // ignored.
                @Override
                public void onFail(int errorId, String failMsg) {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.tv_share_link, R.id.btn_save})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_share_link:
                // Taps before the short URL arrives are dropped without feedback; after it
                // arrives, any type other than 5 only shows a toast.
                if (!TextUtils.isEmpty(shortUrlString)) {
                    if (shareType == 5) {
                        showShareDialog();

                    } else {
                        ToastUtil.showToast(this, "你已经分享过该优惠了。。。");
                    }
                }
                break;
            case R.id.btn_save:
                saveImage();
                break;
        }
    }

    private void saveImage() {
        // Does nothing until the QR bitmap has loaded.
        if (bitmap != null) {
            if (fileCache == null) {
                fileCache = new ImageCacheDir(this, "garvenix");
            }

            // The file name comes from the intent's id, so each promotion maps to one cache file,
            // and an existing file counts as already saved.
            String absolutePath = fileCache.getCachePath(getIntent().getStringExtra(ARG_ID));
            File file = new File(absolutePath);
            if (!file.exists()) {
                FileOutputStream fileOutputStream = null;
                try {
                    fileOutputStream = new FileOutputStream(file);
                    // A false return from compress is turned into an IOException so it takes the
                    // same cleanup path: the partial file is deleted and a failure toast is shown.
                    if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)) {
                        throw new IOException("compress failed");
                    }
                    fileOutputStream.flush();

                    // Once the file is written, a copy is inserted into the media store and the
                    // path is both scanned and broadcast, so gallery apps can list it.
                    MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(), file.getName(), null);
                    MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, null, null);
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(file.getPath()))));
                    ToastUtil.showToast(this, "图片保存成功");
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    file.delete();
                    ToastUtil.showToast(this, "图片保存失败");
                } catch (IOException e) {
                    e.printStackTrace();
                    file.delete();
                    ToastUtil.showToast(this, "图片保存失败");
                } finally {
                    // Closed in finally, on success and failure alike.
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                ToastUtil.showToast(this, "图片已保存");
            }
        }

    }

    private void showShareDialog() {
        // The shop image extra gets "200_200.jpg" appended directly, with no separator.
        ShareDialog shareDialog = new ShareDialog(this, getIntent().getStringExtra(ARG_SHOP_NAME)
                , getIntent().getStringExtra(ARG_DISCOUNT_DESC), shortUrlString, getIntent().getStringExtra
                (ARG_SHOP_IMAGE) + "200_200.jpg", true);
        // The three %s slots take the shop name, the discount description and the short URL, in
        // that order.
        shareDialog.setSmsBody(String.format("简购生活-华侨生活的百宝箱. #%s# %s # " +
                "来简购，发现更多华侨的新生活# %s", getIntent().getStringExtra(ARG_SHOP_NAME)
                , getIntent().getStringExtra(ARG_DISCOUNT_DESC), shortUrlString));

        shareDialog.setShareListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // A completed share on any platform switches shareType to 6, which stops the
                // dialog from reopening and makes leaving return RESULT_OK; errors and cancels
                // leave shareType unchanged.
                shareType = 6;
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
        shareDialog.show();
    }

    @Override
    public void onBackPressed() {
        if (shareType == 6) {
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }


}
