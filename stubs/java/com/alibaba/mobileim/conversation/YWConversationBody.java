package com.alibaba.mobileim.conversation;

// Stand-in for the conversation body of the Alibaba mobileim (YW IM) SDK.
public class YWConversationBody {
}
