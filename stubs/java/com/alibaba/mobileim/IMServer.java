package com.alibaba.mobileim;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.mobileim.aop.AdviceBinder;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.alibaba.mobileim.aop.custom.IMNotification;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;
import com.alibaba.wxlib.util.SysUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// Stand-in for the IM server behind the Alibaba mobileim (YW IM) SDK: accounts, conversations, messages and
// unread counts kept in memory, shared by every kit of the process, so accounts in one process can chat.
public class IMServer {
    private static final Map<String, String> passwords = new HashMap<>();
    // Each account's conversations, latest first.
    private static final Map<String, List<YWConversation>> conversations = new HashMap<>();
    static volatile boolean log = true;

    // An account opens on its first login; later logins must give the same password. Returns the error or null.
    static synchronized String login(String userId, String password) {
        // Any new account is opened by its first login with whatever password it gives, while the
        // real IM service accepts only accounts already created on it.
        if (TextUtils.isEmpty(userId)) return "账号为空";
        String known = passwords.get(userId);
        if (known == null) passwords.put(userId, password);
        else if (!known.equals(password)) return "密码错误";
        return null;
    }

    private static List<YWConversation> list(String owner) {
        List<YWConversation> list = conversations.get(owner);
        if (list == null) conversations.put(owner, list = new ArrayList<>());
        return list;
    }

    public static synchronized List<YWConversation> conversations(String owner) {
        return new ArrayList<>(list(owner));
    }

    public static synchronized YWConversation conversation(String owner, String peer, String appKey) {
        for (YWConversation conversation : list(owner)) {
            if (conversation.getConversationId().equals(peer)) return conversation;
        }
        YWConversation conversation = new YWConversation(owner, new IYWContact(peer, appKey, null, null));
        list(owner).add(0, conversation);
        return conversation;
    }

    private static void moveToFront(String owner, YWConversation conversation) {
        list(owner).remove(conversation);
        list(owner).add(0, conversation);
    }

    public static void send(YWConversation from, YWMessage message, IWxCallback callback) {
        String owner = from.getOwner();
        YWIMKit kit = YWAPI.kit(owner);
        if (kit == null || !kit.getLoginService().isLoggedIn()) {
            callback.onError(2, "未登录");
            return;
        }
        IYWContact peer = ((YWP2PConversationBody) from.getConversationBody()).getContact();
        YWConversation to;
        synchronized (IMServer.class) {
            // Delivery here is immediate and stays in this process: a peer with no kit yet still
            // gets the message in its conversation list, which it sees on a later login.
            message.stamp(owner, System.currentTimeMillis());
            from.addMessage(message, false);
            moveToFront(owner, from);
            to = conversation(peer.getUserId(), owner, peer.getAppKey());
            if (to != from) {
                to.addMessage(message, true);
                moveToFront(peer.getUserId(), to);
            }
        }
        if (log) Log.d("YWIM", owner + " -> " + peer.getUserId() + ": " + message.getContent());
        kit.getConversationService().notifyChanged(false);
        YWIMKit peerKit = YWAPI.kit(peer.getUserId());
        if (peerKit != null) {
            peerKit.getConversationService().notifyChanged(true);
            if (peerKit.getLoginService().isLoggedIn() && !YWChattingActivity.isShowing(to)) notify(to, message);
        }
        callback.onSuccess(message);
    }

    // Posts the new-message notification through the notification advice the app bound.
    private static void notify(YWConversation conversation, YWMessage message) {
        IMNotification advice = (IMNotification) AdviceBinder.getAdvice(PointCutEnum.NOTIFICATION_POINTCUT);
        Context context = SysUtil.getApplication();
        if (advice == null || context == null || advice.needQuiet(conversation, message)) return;
        Intent intent = advice.getCustomNotificationIntent(conversation, message, 0);
        if (intent == null) return;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel("ywim", advice.getAppName(), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, "ywim");
        } else {
            builder = new Notification.Builder(context);
        }
        CharSequence tips = advice.getNotificationTips(conversation, message, 0, null);
        int id = (conversation.getOwner() + "/" + conversation.getConversationId()).hashCode();
        builder.setSmallIcon(advice.getNotificationIconResID()).setContentTitle(advice.getAppName())
                .setContentText(tips != null ? tips : message.getContent()).setTicker(advice.getTicker(conversation, message, 0))
                .setDefaults((advice.needSound(conversation, message) ? Notification.DEFAULT_SOUND : 0)
                        | (advice.needVibrator(conversation, message) ? Notification.DEFAULT_VIBRATE : 0))
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        manager.notify(id, builder.build());
    }
}
