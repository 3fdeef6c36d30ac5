package com.alibaba.mobileim.aop.custom;

import android.content.Intent;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.utility.IMSmilyCache;

// Stand-in for the notification advice of the Alibaba mobileim (YW IM) SDK, read by IMServer when a message
// arrives; the answers here are the SDK's "no customisation" ones.
public class IMNotification {
    public IMNotification(Pointcut pointcut) {
    }

    public int getNotificationSoundResId() {
        return 0;
    }

    public boolean needQuiet(YWConversation conversation, YWMessage message) {
        return false;
    }

    public boolean needVibrator(YWConversation conversation, YWMessage message) {
        return true;
    }

    public boolean needSound(YWConversation conversation, YWMessage message) {
        return true;
    }

    public Intent getCustomNotificationIntent(YWConversation conversation, YWMessage message, int type) {
        return null;
    }

    public String getTicker(YWConversation conversation, YWMessage message, int type) {
        return null;
    }

    public int getNotificationIconResID() {
        return android.R.drawable.stat_notify_chat;
    }

    public String getAppName() {
        return null;
    }

    public CharSequence getNotificationTips(YWConversation conversation, YWMessage message, int type, IMSmilyCache smilyCache) {
        return null;
    }
}
