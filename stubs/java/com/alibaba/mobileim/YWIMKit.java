package com.alibaba.mobileim;

import android.content.Intent;

import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.wxlib.util.SysUtil;

// Stand-in for the IM kit of the Alibaba mobileim (YW IM) SDK: one account's services, from YWAPI.getIMKitInstance.
public class YWIMKit {
    private final String userId;
    private final String appKey;
    private final IYWLoginService loginService = new IYWLoginService(this);
    private final IYWConversationService conversationService;
    private final IYWContactService contactService = new IYWContactService();
    private int shortcutBadger;

    YWIMKit(String userId, String appKey) {
        this.userId = userId;
        this.appKey = appKey;
        conversationService = new IYWConversationService(userId);
    }

    public String getUserId() {
        return userId;
    }

    public IYWLoginService getLoginService() {
        return loginService;
    }

    public IYWConversationService getConversationService() {
        return conversationService;
    }

    public IYWContactService getContactService() {
        return contactService;
    }

    // Opens the stand-in chat screen for this account and the given user.
    public Intent getChattingActivityIntent(String userId, String appKey) {
        return new Intent(SysUtil.getApplication(), YWChattingActivity.class)
                .putExtra(YWChattingActivity.EXTRA_OWNER, this.userId)
                .putExtra(YWChattingActivity.EXTRA_PEER, userId)
                .putExtra(YWChattingActivity.EXTRA_APP_KEY, appKey);
    }

    // There is no launcher to badge here; the stand-in keeps the number.
    public void setShortcutBadger(int count) {
        shortcutBadger = count;
    }

    public int getShortcutBadger() {
        return shortcutBadger;
    }
}
