package com.alibaba.mobileim.conversation;

// Stand-in for the conversation types of the Alibaba mobileim (YW IM) SDK; the stand-in keeps P2P conversations only.
public enum YWConversationType {
    P2P, Tribe
}
