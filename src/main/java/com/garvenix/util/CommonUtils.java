/*
 * Holds stateless helpers for the app's screens. Price, distance, badge and span helpers turn raw
 * strings and numbers into display text. groupImages and adjustIndex arrange image lists and grid
 * positions. openTarget maps a target code and optional id to the matching screen. The network
 * helpers (runTask, fetchBalanceToken, submitToken, checkVerifyCode) each build a Retrofit-style
 * service call from ApiClient and hand it to NetUtils.subscribe4 with an inline HttpObserver.
 * Results come back through a local broadcast or a ResultCallback whose first argument is true on
 * error. Some requests read AppGlobals.userId, so it must be set before they are called.
 */
package com.garvenix.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;

import com.garvenix.R;
import com.garvenix.activity.DetailActivity;
import com.garvenix.activity.DiscountDetailActivity;
import com.garvenix.activity.FoodActivityNew;
import com.garvenix.activity.FoodDetailActivityNew;
import com.garvenix.activity.GoodsDetailActivity;
import com.garvenix.activity.GroupDetailActivity;
import com.garvenix.activity.ListActivity;
import com.garvenix.activity.MallActivity;
import com.garvenix.activity.MyPromotionActivity;
import com.garvenix.activity.NoticeInfoActivity;
import com.garvenix.activity.TopNewsDetailActivity;
import com.garvenix.activity.TravelActivity;
import com.garvenix.activity.TravelDetailActivity;
import com.garvenix.bean.BalanceToken;
import com.garvenix.bean.ImagesBean;
import com.garvenix.bean.MultiImageBean;
import com.garvenix.net.ApiClient;
import com.garvenix.net.BalanceService;
import com.garvenix.net.BaseService;
import com.garvenix.net.HttpObserver;
import com.garvenix.net.LifeCycleEvent;
import com.garvenix.net.NetUtils;
import com.garvenix.net.UserService;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtils {

    /**
     * Shorthand for formatPriceWithDollar with the "$" prefix included.
     */
    public static String formatPrice(Context context, String price) {
        return formatPriceWithDollar(context, price, true);
    }

    public static String formatPriceWithDollar(Context context, String price, boolean includeDollar) {
        String formatted;
        String dollar = includeDollar ? "$" : "";
        // An empty price, zero, a negative value or NaN all show the negotiable string. A
        // non-numeric price makes Float.parseFloat throw NumberFormatException out of this method.
        if (TextUtils.isEmpty(price) || !(Float.parseFloat(price) > 0)) {
            formatted = context.getString(R.string.negotiable);
        } else {
            // Only a fractional part of exactly "00" is dropped. For example "12.00" gives "$12",
            // while "12.50" and "12.0" stay as "$12.50" and "$12.0".
            String[] split = price.split("\\.");
            if (split.length == 2 && split[1].equals("00")) {
                formatted = String.format("%s%s", dollar, split[0]);
            } else {
                formatted = String.format("%s%s", dollar, price);
            }
        }
        return formatted;
    }

    public static SpannableString formatPriceSpan(Context context, String price) {
        String text = formatPriceWithDollar(context, price, true);
        SpannableString ss = new SpannableString(text);
        // Spans are applied only to a real price. The first character is the "$" from
        // formatPriceWithDollar and is sized at 12dp; the digits that follow are sized at 16dp.
        if (!text.equals(context.getString(R.string.negotiable))) {
            CharacterStyle sizeSpan = new AbsoluteSizeSpan(12, true);
            ss.setSpan(sizeSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sizeSpan = new AbsoluteSizeSpan(16, true);
            ss.setSpan(sizeSpan, 1, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

    /**
     * Shifts a grid position past skipped cells, depending on the column count and on whether the
     * layout is fixed. For spanCount 7 and 9, position 3 becomes 4 when not fixed, and position 4
     * becomes 5 (fixed) or 6 (not fixed). For 8, the same shift applies one position later. For 9,
     * position 5 also becomes 7 (fixed) or 8 (not fixed). Example: adjustIndex(false, 5, 9)
     * returns 8. Positions not listed come back unchanged.
     */
    public static int adjustIndex(boolean fixed, int position, int spanCount) {
        switch (spanCount) {
            case 7:
                if (position == 3) {
                    if (fixed == false) {
                        position += 1;
                    }
                } else if (position == 4) {
                    position = fixed ? position + 1 : position + 2;
                }
                break;
            case 8:
                if (position == 4) {
                    if (fixed == false) {
                        position += 1;
                    }
                } else if (position == 5) {
                    position = fixed ? position + 1 : position + 2;
                }
                break;
            case 9:
                if (position == 3) {
                    if (fixed == false) {
                        position += 1;
                    }
                } else if (position == 4) {
                    position = fixed ? position + 1 : position + 2;
                } else if (position == 5) {
                    position = fixed ? position + 2 : position + 3;
                }
                break;
            default:
                // For any other spanCount, every position moves by one when not fixed and stays
                // the same when fixed.
                if (fixed == false) {
                    position += 1;
                }
                break;
        }

        return position;
    }

    /**
     * Returns null for a null or empty list, so callers must check for null. Lists of 5 to 9
     * images are split into single-image groups followed by groups of two. Any other size puts
     * each image in its own group.
     */
    public static List<MultiImageBean> groupImages(List<ImagesBean> images) {
        List<MultiImageBean> result = null;
        if (images != null && !images.isEmpty()) {
            int size = images.size();
            switch (size) {
                case 5:
                    // Example: 5 images give three single groups and then one group holding images
                    // 4 and 5, four groups in all.
                    result = groupImagesRange(3, 5, images);
                    break;
                case 6:
                    result = groupImagesRange(4, 6, images);
                    break;
                case 7:
                    // Example: 7 images give three single groups and then two pairs, five groups
                    // in all; 9 gives three singles and three pairs.
                    result = groupImagesRange(3, 7, images);
                    break;
                case 8:
                    result = groupImagesRange(4, 8, images);
                    break;
                case 9:
                    result = groupImagesRange(3, 9, images);
                    break;
                default:
                    result = new ArrayList<>();
                    for (ImagesBean imagesBean : images) {
                        List<String> group = new ArrayList<>();
                        group.add(imagesBean.getImage());
                        result.add(new MultiImageBean(group));
                    }
                    break;
            }
        }
        return result;
    }

    // 前single张各成一组，其余按两张一组；若只够一组则剩余全部放入同一组
    private static List<MultiImageBean> groupImagesRange(int single, int size, List<ImagesBean> images) {
        List<MultiImageBean> result = new ArrayList<>();
        for (int i = 0; i < single; ++i) {
            List<String> group = new ArrayList<>();
            group.add(images.get(i).getImage());
            result.add(new MultiImageBean(group));
        }
        // Integer division counts the remaining pairs. The size passed in must equal the list
        // length, or images.get goes out of range. Example: single 4 and size 6 gives rest 1, so
        // images 5 and 6 share one group.
        int rest = (size - single) / 2;
        if (rest == 1) {
            List<String> group = new ArrayList<>();
            for (int j = single; j < size; ++j) {
                group.add(images.get(j).getImage());
            }
            result.add(new MultiImageBean(group));
        } else {
            int k = single;
            for (int j = 0; j < (size - single) / 2; ++j) {
                List<String> group = new ArrayList<>();
                group.add(images.get(k++).getImage());
                group.add(images.get(k++).getImage());
                result.add(new MultiImageBean(group));
            }
        }
        return result;
    }

    /**
     * Maps category codes 0 to 4 to localized names; any other code yields an empty string.
     */
    public static String getTypeName(Context context, int type) {
        String name;
        switch (type) {
            case 0:
                name = context.getString(R.string.second);
                break;
            case 1:
                name = context.getString(R.string.car);
                break;
            case 2:
                name = context.getString(R.string.work);
                break;
            case 3:
                name = context.getString(R.string.house);
                break;
            case 4:
                name = context.getString(R.string.local);
                break;
            default:
                name = "";
                break;
        }
        return name;
    }

    public static String formatDistance(String distance) {
        String result;
        if (TextUtils.isEmpty(distance)) {
            result = "";
        } else {
            float dist = Float.parseFloat(distance);
            // The comparison is strict, so a distance of exactly "1" or "1.0" shows the
            // less-than-one-mile text. Larger values keep the caller's string as-is, with the mile
            // unit appended.
            if (dist > 1) {
                result = distance + "英里";
            } else {
                result = "小于1英里";
            }
        }
        return result;
    }

    /**
     * The target must not be null, because switching on a null String throws NullPointerException.
     * An unknown code does nothing.
     */
    public static void openTarget(Context context, String target, String goodsId) {
        switch (target) {
            case "1":
            case "2":
            case "3":
            case "4":
            case "5":
                if (TextUtils.isEmpty(goodsId)) {
                    // Codes "1" to "5" become indexes 0 to 4 for the list or detail screen. An
                    // empty goodsId opens the list screen; otherwise the detail screen for that id
                    // opens.
                    ListActivity.start(context, Integer.parseInt(target) - 1);
                } else {
                    DetailActivity.start(context, goodsId, Integer.parseInt(target) - 1);
                }
                break;
            case "6":
                if (TextUtils.isEmpty(goodsId)) {
                    context.startActivity(new Intent(context, FoodActivityNew.class));
                } else {
                    FoodDetailActivityNew.start(context, goodsId);
                }
                break;
            case "7"://打折
                // Codes "7", "9" and "10" have no list screen, so they do nothing without a
                // goodsId.
                if(!TextUtils.isEmpty(goodsId)) {
                    DiscountDetailActivity.start(context, goodsId);
                }
                break;
            case "8":
                if (TextUtils.isEmpty(goodsId)) {
                    context.startActivity(new Intent(context, TravelActivity.class));
                } else {
                    TravelDetailActivity.start(context, goodsId);
                }
                break;
            case "9"://团购
                if(!TextUtils.isEmpty(goodsId)) {
                    GroupDetailActivity.start(context, goodsId, false);
                }
                break;
            case "10"://头条
                if(!TextUtils.isEmpty(goodsId)) {
                    TopNewsDetailActivity.start(context, goodsId);
                }
                break;
            case "11":
                if (TextUtils.isEmpty(goodsId)) {
                    context.startActivity(new Intent(context, MallActivity.class));
                } else {
                    GoodsDetailActivity.openWithId(context, goodsId);
                }
                break;
            case "-1":
                // Code "-1" passes goodsId through even when it is empty, and "-2" ignores it.
                NoticeInfoActivity.openWithId(context, goodsId);
                break;
            case "-2":
                context.startActivity(new Intent(context, MyPromotionActivity.class));
                break;
        }
    }

    public static void sendSms(Context context, String body) {
        if (!TextUtils.isEmpty(body)) {
            // "smsto:" with no number opens the messaging app without a recipient; the text goes
            // in the sms_body extra. An empty body sends nothing.
            Uri uri = Uri.parse("smsto:");
            Intent it = new Intent(Intent.ACTION_SENDTO, uri);
            it.putExtra("sms_body", body);
            context.startActivity(it);
        }
    }

    public static void tel(Context context, String tel) {
        // ACTION_DIAL only fills in the dialer and does not place the call.
        context.startActivity(new Intent(Intent.ACTION_DIAL,
                Uri.parse("tel:" + tel)));
    }

    public static void copyToClipboard(Context context, String text) {
        if (!TextUtils.isEmpty(text)) {
            final ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            final ClipData clip = ClipData.newPlainText("text", text);
            clipboard.setPrimaryClip(clip);
            // The success toast is shown only when text was actually copied; empty text does
            // nothing silently.
            ToastUtil.showToast(context, "复制成功");
        }
    }

    public static boolean readBoolean(PreferenceStore preferences, String key) {
        boolean result;
        // The cast works because PreferenceStore stores every value as a String. A missing key
        // gives false, and Boolean.parseBoolean accepts only "true", in any case, as true.
        String value = (String) preferences.getValue(key);
        if (TextUtils.isEmpty(value)) {
            result = false;
        } else {
            result = Boolean.parseBoolean(value);
        }
        return result;
    }

    /**
     * Mutates the passed SpannableString and returns the same instance. start and end must lie
     * within the text, or setSpan throws.
     */
    public static CharSequence applyColor(SpannableString text, int color, int start, int end) {
        CharacterStyle span = new ForegroundColorSpan(color);
        text.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    public static CharSequence applySize(SpannableString text, int size, int start, int end) {
        // The true flag makes the size density-independent, in dp rather than pixels.
        CharacterStyle span = new AbsoluteSizeSpan(size, true);
        text.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    public static void runTask(final Context context, int type, io.reactivex.subjects.PublishSubject<LifeCycleEvent> lifecycle, LifeCycleEvent event) {
        // Reports completion of the given task type for AppGlobals.userId. On success it sends the
        // local broadcast "action_refresh_task" and does not use the response body. Failures are
        // ignored.
        NetUtils.subscribe4(ApiClient.getInstance().create(BaseService.class).doTask(type, AppGlobals.userId),
                lifecycle, event, new HttpObserver(context) {
            @Override
            public void onSuccess(String tag, Object result) {
                broadcastRefresh(tag, (String) result);
            }

            @Override
            public void onCallback() {

            }

            void broadcastRefresh(String tag, String result) {
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("action_refresh_task"));
            }

            @Override
            public void onFail(int code, String message) {

            }
        });
    }

    public static String formatBadgeCount(int count) {
        String text;
        // Counts above 99 collapse to "99+". For example, 150 shows "99+" and 99 shows "99".
        if (count > 99) {
            text = String.format("%s", "99+");
        } else {
            text = String.format("%s", count);
        }
        return text;
    }

    public static boolean isExpired(long startTime, long duration) {
        // The deadline is inclusive. Example: startTime 1000 and duration 500 count as expired
        // once the clock reads 1500.
        return System.currentTimeMillis() >= startTime + duration;
    }

    /**
     * Exchanges a code for a balance token. The parsed token is saved as JSON under
     * "balance_token" in default preferences before tokenCallback gets it with error=false. A
     * network failure or unparsable JSON reports error=true with null data.
     */
    public static void fetchBalanceToken(final Context context, String code, io.reactivex.subjects.PublishSubject<LifeCycleEvent> lifeCycleSubject, LifeCycleEvent event,
                                         final ResultCallback<BalanceToken> tokenCallback) {
        NetUtils.subscribe4(ApiClient.getInstance().create(BalanceService.class).token(code),
                lifeCycleSubject, event, new HttpObserver(context) {
            @Override
            public void onSuccess(String tag, Object result) {
                parseToken(tag, (String) result);
            }

            @Override
            public void onCallback() {

            }

            void parseToken(String tag, String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    // optString yields "" for a missing field. The two timestamps come from
                    // separate clock reads, so they can differ by a millisecond.
                    BalanceToken balanceToken = new BalanceToken(json.optString("refresh_token"), json.optString("access_token"),
                            System.currentTimeMillis(), System.currentTimeMillis());
                    PreferenceStore preferenceStore = new PreferenceStore(context);
                    preferenceStore.putValue("balance_token", JsonUtil.toJson(balanceToken));
                    if (tokenCallback != null) {
                        tokenCallback.onResult(false, balanceToken);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (tokenCallback != null) {
                        tokenCallback.onResult(true, null);
                    }
                }
            }

            @Override
            public void onFail(int code, String message) {
                if (tokenCallback != null) {
                    tokenCallback.onResult(true, null);
                }
            }
        });
    }

    public static void submitToken(Context context, String token, io.reactivex.subjects.PublishSubject<LifeCycleEvent> lifecycle) {
        // Posts the token for AppGlobals.userId, always tied to LifeCycleEvent.DESTROY. Neither
        // the response nor a failure is acted on.
        NetUtils.subscribe4(ApiClient.getInstance().create(UserService.class).postToken(AppGlobals.userId, token),
                lifecycle, LifeCycleEvent.DESTROY, new HttpObserver(context) {
            @Override
            public void onSuccess(String tag, Object result) {
                onTokenPosted(tag, (List) result);
            }

            @Override
            public void onCallback() {

            }

            void onTokenPosted(String tag, List<String> result) {

            }

            @Override
            public void onFail(int code, String message) {

            }
        });
    }

    /**
     * On success the callback receives error=false with the observer's tag, not the response list.
     * On failure it receives error=true with the server message.
     */
    public static void checkVerifyCode(Context context, String mobile, String code, io.reactivex.subjects.PublishSubject<LifeCycleEvent> lifecycle, ResultCallback<String> callback) {
        NetUtils.subscribe4(ApiClient.getInstance().create(UserService.class).verifyCode(mobile, code),
                lifecycle, LifeCycleEvent.DESTROY, new HttpObserver(context) {
            @Override
            public void onSuccess(String tag, Object result) {
                onVerifyResult(tag, (List) result);
            }

            @Override
            public void onCallback() {

            }

            void onVerifyResult(String tag, List<String> result) {
                if (callback != null) {
                    callback.onResult(false, tag);
                }
            }

            @Override
            public void onFail(int code, String message) {
                if (callback != null) {
                    callback.onResult(true, message);
                }
            }
        });
    }

    public static String md5(String s) {
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
            digest.reset();
            // Hashes the UTF-8 bytes, so a null s throws NullPointerException. A missing MD5
            // provider ends the whole process through System.exit.
            digest.update(s.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            System.out.println("NoSuchAlgorithmException caught!");
            System.exit(-1);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        byte[] messageDigest = digest.digest();
        StringBuffer hexString = new StringBuffer();
        // Each of the 16 digest bytes becomes two lowercase hex digits, with a leading zero for
        // values under 0x10, so 0x0a becomes "0a". The result is always 32 characters.
        for (int i = 0; i < messageDigest.length; i++)
            if (Integer.toHexString(0xFF & messageDigest[i]).length() == 1)
                hexString.append("0").append(
                        Integer.toHexString(0xFF & messageDigest[i]));
            else
                hexString.append(Integer.toHexString(0xFF & messageDigest[i]));
        return hexString.toString();
    }

    public static void openMarket(Context context) {
        try {
            Intent marketIntent = new Intent(Intent.ACTION_VIEW);
            marketIntent.setData(Uri.parse("market://details?id="
                    + context.getPackageName()));
            // If no app handles the market: scheme, startActivity throws, and the catch shows the
            // market_disable toast instead.
            context.startActivity(marketIntent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToastRes(context, R.string.market_disable);
        }
    }
}
