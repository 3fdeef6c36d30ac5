/*
 * Customises chat page behaviour for the IM SDK. URL clicks open an in-app web page, and URLs with
 * two fixed prefixes get a goods-card view. One-to-one chats get location and greeting items in
 * the reply bar, which send geo or image messages, and tapping a location message opens a map. The
 * static MSG_TITLE, MSG_URL and isAutoSend are shared state: when isAutoSend is true, opening a
 * chat sends their concatenation as a text message. NotificationOperation clears the flag before a
 * notification opens a chat. Location data is read from a PreferenceStore under "lat_lng" and
 * "location".
 */
package com.garvenix.ywim;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMChattingPageOperateion;
import com.alibaba.mobileim.aop.model.ReplyBarItem;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWGeoMessageBody;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.garvenix.R;
import com.garvenix.activity.WebActivity;
import com.garvenix.glide.GlideUtil;
import com.garvenix.util.ImageCacheDir;
import com.garvenix.util.MapHelper;
import com.garvenix.util.PreferenceStore;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class ChattingOperation extends IMChattingPageOperateion {

    /**
     * Title and link are joined with no separator when auto-send is on; e.g. title "Item: " and
     * URL part "abc" send "Item: abc".
     */
    public static String MSG_TITLE = "";
    public static String MSG_URL = "";

    /**
     * Static flag read on every chat open; this class never resets it, while NotificationOperation
     * sets it to false before a notification opens a chat.
     */
    public static boolean isAutoSend=false;

    public ChattingOperation(Pointcut pointcut) {
        super(pointcut);
    }

    ///////////////////////////////////覆盖重写父类方法////////////////////////////////////

    @Override
    public boolean onUrlClick(Fragment fragment, YWMessage ywMessage, String url, YWConversation ywConversation) {
        // Returns true to mark the URL click as handled after opening the in-app web page.
        WebActivity.loadUrl(fragment.getActivity(), url);
        return true;
    }

    @Override
    public String getCustomTimeString(Fragment fragment, YWConversation ywConversation, String timeString) {
        // Always returns an empty string in place of the given timeString.
        return "";
    }

    @Override
    public boolean onMessageLongClick(Fragment fragment, YWMessage ywMessage) {
        return true; //拦截消息
    }

    @Override
    public boolean showDefaultBarItems(YWConversation ywConversation) {
        return true;
    }

    //发送自定义的消息
    @Override
    public YWMessage ywMessageToSendWhenOpenChatting(Fragment fragment, YWConversation ywConversation, boolean isGroup) {
        // When false, no message is created on chat open.
        if (isAutoSend){
            return YWMessageChannel.createTextMessage(MSG_TITLE + MSG_URL); //自动发送消息
        }else {
            return null;
        }
    }

    @Override
    public View getCustomUrlView(Fragment fragment, YWMessage message, String url, YWConversation conversation) {
        // Null is returned for any URL that matches neither prefix.
        LinearLayout customUrlView = null;
        //自定义url view
        if (url.startsWith("https://www.market.example:9687") || url.startsWith("http://203.0.113.10:9687")) {
            // Inflated with no parent; the URL itself is passed to GlideUtil.loadImage as the
            // picture shown in the goods card.
            customUrlView = (LinearLayout) View.inflate(fragment.getActivity(), R.layout.layout_msg_goods, null);
            ImageView ivGoods = (ImageView) customUrlView.findViewById(R.id.iv_goods);
            GlideUtil.loadImage(fragment.getContext(),url,ivGoods);
        }
        return customUrlView;
    }

    @Override
    public boolean enableDoubleClickEnlargeMessageText(Fragment fragment) {
        return false;
    }

    @Override
    public List<ReplyBarItem> getCustomReplyBarItemList(Fragment fragment, YWConversation ywConversation, List<ReplyBarItem> items) {
        //插件添加
        if (ywConversation.getConversationType() == YWConversationType.P2P) {
            ReplyBarItem locationItem = new ReplyBarItem(); //位置
            ReplyBarItem greetingItem = new ReplyBarItem(); //欢迎语
            // Ids 2 and 3 are what onReplyBarItemClick branches on: 2 sends the location, and any
            // other id sends the greeting image.
            locationItem.setItemId(2);
            locationItem.setItemImageRes(R.mipmap.input_plug_location);
            locationItem.setItemLabel(fragment.getString(R.string.location));
            greetingItem.setItemId(3);
            greetingItem.setItemImageRes(R.mipmap.input_plug_ico_hi_nor);
            greetingItem.setItemLabel(fragment.getString(R.string.hi));
            // Appends to the list that was passed in and returns that same list.
            items.add(locationItem);
            items.add(greetingItem);
        }
        return items;
    }


    ///////////////////////////////////覆盖重写方法////////////////////////////////////


    /***
     * 消息点击事件
     *
     * @param fragment 当前对话页面
     * @param message  当前消息
     * @return 是否处理该消息
     */
    @Override
    public boolean onMessageClick(Fragment fragment, YWMessage message) {
        boolean handleMessage = false;
        // Subtype 8 is handled as a location message and its body is cast to a geo body; e.g.
        // latitude 31.2 and longitude 121.5 become "31.2,121.5" for MapHelper.
        if (message.getSubType() == 8) { //位置消息
            YWGeoMessageBody locationMsg = (YWGeoMessageBody) message.getMessageBody();
            MapHelper.openGoogleMaps(fragment.getActivity(), locationMsg.getLatitude() + "," + locationMsg.getLongitude());
            handleMessage = true;
        }
        // False for every other subtype, which leaves those clicks unhandled here.
        return handleMessage;
    }


    /**
     * 底部插件点击事件
     */
    @Override
    public void onReplyBarItemClick(Fragment fragment, ReplyBarItem item,
                                    YWConversation conversation) {
        YWMessage msg = null;
        // Matches the location item id set in getCustomReplyBarItemList.
        if (item.getItemId() == 2) { // 2是添加的位置按钮
            // No message is built when no lat_lng is stored. Stored "31.2,121.5" gives latitude
            // 31.2 and longitude 121.5, with the stored "location" text as the address.
            if (getLatLng(fragment.getContext()) != null) { //定位成功
                msg = YWMessageChannel
                        .createGeoMessage(Double.parseDouble(getLatLng(fragment.getContext())[0]),
                                Double.parseDouble(getLatLng(fragment.getContext())[1]),
                                getAddress(fragment.getContext()));
            }
        } else {
            // Every other item id, including greeting item 3, writes the greeting bitmap to a
            // cache file and sends that file as an image; an empty or null path sends nothing.
            String imagePath = getHiImage(fragment.getContext(), "hi");
            if (!TextUtils.isEmpty(imagePath)) {
                msg = YWMessageChannel.createImageMessage(imagePath, imagePath, 50, 50, 8, ".jpg");
            }
        }

        // Sends only when one of the branches built a message.
        if (msg != null) {
            conversation.getMessageSender().sendMessage(msg, 5000, new IWxCallback() {
                @Override
                public void onSuccess(Object... result) {
                }

                @Override
                public void onError(int code, String info) {
                }

                @Override
                public void onProgress(int progress) {
                }
            });
        }
    }


    /**
     * Created on the first greeting send and reused afterwards.
     */
    private ImageCacheDir fileCache;

    /**
     * Decodes the greeting drawable and writes it as a JPEG at quality 100 to the cache path for
     * name, then returns that path. The path is returned even if opening the file threw, because
     * that exception is only printed.
     */
    private String getHiImage(Context context, String name) {
        String path = null;
        if (fileCache == null) {
            fileCache = new ImageCacheDir(context);
        }
        path = fileCache.getImagePath(name);
        FileOutputStream fos = null;
        try {
            // Opening the stream truncates any file already at this path, so each call rewrites
            // it.
            fos = new FileOutputStream(path);
            Bitmap resource = BitmapFactory.decodeResource(YWChannel.getResources(),
                    R.mipmap.greeting_message);

            resource.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            // Flush and close are tried separately, so a failed flush still lets the stream close.
            if (fos != null) {
                try {
                    fos.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return path;
    }


    /**
     * Created lazily by getConfigUtil; read it through that accessor rather than directly.
     */
    private PreferenceStore configUtil;
    /**
     * Gives the stored address text used as the geo message's address; the cast expects the stored
     * value to be a String.
     */
    private String getAddress(Context context) {
        return (String) getConfigUtil(context).getValue("location");
    }

    //格式：lat,lng
    private String[] getLatLng(Context context) {
        String latlng = (String) getConfigUtil(context).getValue("lat_lng");
        return !TextUtils.isEmpty(latlng) ? latlng.split(",") : null;
    }

    /**
     * Creates the store on first use with the given context and reuses it on later calls.
     */
    private PreferenceStore getConfigUtil(Context context) {
        if (configUtil == null) {
            configUtil = new PreferenceStore(context);
        }
        return configUtil;
    }
}
