package com.alibaba.mobileim.conversation;

// Stand-in for the conversation list listener of the Alibaba mobileim (YW IM) SDK.
public interface IYWConversationListener {
    void onItemUpdated();
}
