package com.alibaba.mobileim.conversation;

// Stand-in for the total unread count listener of the Alibaba mobileim (YW IM) SDK.
public interface IYWConversationUnreadChangeListener {
    void onUnreadChange();
}
