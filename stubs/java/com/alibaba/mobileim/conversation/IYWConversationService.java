package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.IMServer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

// Stand-in for the conversation service of the Alibaba mobileim (YW IM) SDK: one account's conversations and
// unread counts from the in-memory server, and the listeners it calls back.
public class IYWConversationService {
    private final String owner;
    private final List<IYWConversationListener> listeners = new CopyOnWriteArrayList<>();
    private final List<IYWConversationUnreadChangeListener> unreadListeners = new CopyOnWriteArrayList<>();

    public IYWConversationService(String owner) {
        this.owner = owner;
    }

    public List<YWConversation> getConversationList() {
        return IMServer.conversations(owner);
    }

    public int getAllUnreadCount() {
        int count = 0;
        for (YWConversation conversation : IMServer.conversations(owner)) count += conversation.getUnreadCount();
        return count;
    }

    public void markReaded(YWConversation conversation) {
        if (conversation.markRead()) notifyChanged(true);
    }

    public void addConversationListener(IYWConversationListener listener) {
        listeners.add(listener);
    }

    public void removeConversationListener(IYWConversationListener listener) {
        listeners.remove(listener);
    }

    public void addTotalUnreadChangeListener(IYWConversationUnreadChangeListener listener) {
        unreadListeners.add(listener);
    }

    public void removeTotalUnreadChangeListener(IYWConversationUnreadChangeListener listener) {
        unreadListeners.remove(listener);
    }

    // Called by the in-memory server when this account's conversations (and maybe its unread total) change.
    public void notifyChanged(boolean unreadChanged) {
        for (IYWConversationListener listener : listeners) listener.onItemUpdated();
        if (unreadChanged) for (IYWConversationUnreadChangeListener listener : unreadListeners) listener.onUnreadChange();
    }
}
