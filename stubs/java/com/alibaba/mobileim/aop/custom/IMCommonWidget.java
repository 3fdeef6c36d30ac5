package com.alibaba.mobileim.aop.custom;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.fundamental.widget.IYWAlertParams;

// Stand-in for the common widget advice (toasts, dialogs) of the Alibaba mobileim (YW IM) SDK, with its
// "not customised" answers.
public class IMCommonWidget {
    public IMCommonWidget(Pointcut pointcut) {
    }

    public boolean showCustomToast(Context context, String content, int duration) {
        return false;
    }

    public AlertDialog getCustomDialog(Context context, int resId, IYWAlertParams params, YWConversation conversation, YWMessage message) {
        return null;
    }

    public boolean needHidePullToRefreshView(Activity activity, YWConversation conversation, int type) {
        return false;
    }
}
