package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.contact.IYWContact;

import java.util.ArrayList;
import java.util.List;

// Stand-in for a conversation of the Alibaba mobileim (YW IM) SDK: one account's single chat with another
// user, kept by the in-memory server (com.alibaba.mobileim.IMServer).
public class YWConversation {
    private final String owner;
    private final YWP2PConversationBody body;
    private final List<YWMessage> messages = new ArrayList<>();
    private final IYWMessageSender sender = new IYWMessageSender(this);
    private int unread;

    public YWConversation(String owner, IYWContact contact) {
        this.owner = owner;
        this.body = new YWP2PConversationBody(contact);
    }

    public String getConversationId() {
        return body.getContact().getUserId();
    }

    public YWConversationType getConversationType() {
        return YWConversationType.P2P;
    }

    public YWConversationBody getConversationBody() {
        return body;
    }

    public synchronized int getUnreadCount() {
        return unread;
    }

    public synchronized YWMessage getLastestMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public String getLatestContent() {
        YWMessage last = getLastestMessage();
        return last == null ? "" : last.getContent();
    }

    public long getLatestTimeInMillisecond() {
        YWMessage last = getLastestMessage();
        return last == null ? 0 : last.getTimeInMillisecond();
    }

    public IYWMessageSender getMessageSender() {
        return sender;
    }

    // Below: used by the in-memory server and the stand-in chat screen.
    public String getOwner() {
        return owner;
    }

    public synchronized List<YWMessage> getMessages() {
        return new ArrayList<>(messages);
    }

    public synchronized void addMessage(YWMessage message, boolean unreadByOwner) {
        messages.add(message);
        if (unreadByOwner) unread++;
    }

    /**
     * Clears the count and reports whether anything was unread, so the conversation service
     * notifies its listeners only on a real change: a count of 3 gives true, then a second call
     * gives false.
     */
    public synchronized boolean markRead() {
        boolean had = unread > 0;
        unread = 0;
        return had;
    }
}
