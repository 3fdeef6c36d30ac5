package com.alibaba.mobileim.aop.custom;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;

// Stand-in for the chat page UI advice of the Alibaba mobileim (YW IM) SDK: the hooks the app overrides, with
// the SDK's "no customisation" answers (0 resource, null view). The stand-in chat screen uses the title view.
public class IMChattingPageUI {
    public IMChattingPageUI(Pointcut pointcut) {
    }

    public int getMsgBackgroundResId(YWConversation conversation, YWMessage message, boolean isRight) {
        return 0;
    }

    public int getChattingBackgroundResId() {
        return 0;
    }

    public int getCustomTextColor(YWConversation conversation, boolean isRight, int position) {
        return 0;
    }

    public int getDefaultHeadImageResId() {
        return 0;
    }

    public View getCustomTitleView(Fragment fragment, Context context, LayoutInflater inflater, YWConversation conversation) {
        return null;
    }
}
