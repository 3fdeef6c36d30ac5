package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.contact.IYWContact;

// Stand-in for the single-chat conversation body of the Alibaba mobileim (YW IM) SDK: the other party.
public class YWP2PConversationBody extends YWConversationBody {
    private final IYWContact contact;

    public YWP2PConversationBody(IYWContact contact) {
        this.contact = contact;
    }

    public IYWContact getContact() {
        return contact;
    }
}
