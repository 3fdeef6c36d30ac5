package com.alibaba.mobileim.aop.custom;

import android.support.v4.app.Fragment;
import android.view.View;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.model.ReplyBarItem;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;

import java.util.List;

// Stand-in for the chat page operation advice of the Alibaba mobileim (YW IM) SDK: the hooks the app overrides,
// with the SDK's "not handled" answers. The stand-in chat screen calls the message, reply bar and open hooks.
public class IMChattingPageOperateion {
    public IMChattingPageOperateion(Pointcut pointcut) {
    }

    public boolean onUrlClick(Fragment fragment, YWMessage message, String url, YWConversation conversation) {
        return false;
    }

    public String getCustomTimeString(Fragment fragment, YWConversation conversation, String timeString) {
        return timeString;
    }

    public boolean onMessageLongClick(Fragment fragment, YWMessage message) {
        return false;
    }

    public boolean showDefaultBarItems(YWConversation conversation) {
        return true;
    }

    public YWMessage ywMessageToSendWhenOpenChatting(Fragment fragment, YWConversation conversation, boolean isGroup) {
        return null;
    }

    public View getCustomUrlView(Fragment fragment, YWMessage message, String url, YWConversation conversation) {
        return null;
    }

    public boolean enableDoubleClickEnlargeMessageText(Fragment fragment) {
        return true;
    }

    public List<ReplyBarItem> getCustomReplyBarItemList(Fragment fragment, YWConversation conversation, List<ReplyBarItem> items) {
        return items;
    }

    public boolean onMessageClick(Fragment fragment, YWMessage message) {
        return false;
    }

    public void onReplyBarItemClick(Fragment fragment, ReplyBarItem item, YWConversation conversation) {
    }
}
