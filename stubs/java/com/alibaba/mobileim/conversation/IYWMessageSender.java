package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.IMServer;
import com.alibaba.mobileim.channel.event.IWxCallback;

// Stand-in for the message sender of the Alibaba mobileim (YW IM) SDK; the in-memory server delivers at once,
// so the timeout is not used.
public class IYWMessageSender {
    private final YWConversation conversation;

    IYWMessageSender(YWConversation conversation) {
        this.conversation = conversation;
    }

    public void sendMessage(YWMessage message, long timeout, IWxCallback callback) {
        IMServer.send(conversation, message, callback);
    }
}
