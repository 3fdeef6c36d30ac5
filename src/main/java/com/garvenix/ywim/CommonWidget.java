/*
 * Replaces common IM SDK widgets. Toasts go through ToastUtil, dialogs are built from the SDK's
 * alert params, and the pull-to-refresh view is kept visible.
 */
package com.garvenix.ywim;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMCommonWidget;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.fundamental.widget.IYWAlertParams;
import com.garvenix.util.ToastUtil;

public class CommonWidget extends IMCommonWidget {


    public CommonWidget(Pointcut pointcut) {
        super(pointcut);
    }

    //自定义toast
    @Override
    public boolean showCustomToast(Context context, String content, int duration) {
       // The duration is ignored, and returning true marks the toast as shown here.
       ToastUtil.showToast(context, content);
        return true;
    }


    @Override
    public AlertDialog getCustomDialog(Context context, int resId, IYWAlertParams params, YWConversation conversation, YWMessage message) {
        // Builder.show() creates and shows the dialog before returning it; resId, conversation and
        // message are not used.
        return new AlertDialog.Builder(context).setTitle(params.getTitle()).setMessage(params.getMessage()).show();
    }

    //是否隐藏聊天界面下拉刷新视图
    @Override
    public boolean needHidePullToRefreshView(Activity activity, YWConversation conversation, int type) {
        // Returns false for every activity, conversation and type.
        return false;
    }
}
