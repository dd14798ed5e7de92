/*
 * Part of the chat stand-in: the Hyphenate chat SDK, EaseUI and its demo helper cannot run here
 * (native library, remote service), so an in-memory chat service in this process takes their
 * place, with the members the app calls. See chat/EMClient.
 */
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

/** The messages exchanged with one user, oldest first, and how many of them are unread. */
public class EMConversation {
    private final String userName;
    private final List<EMMessage> messages = new ArrayList<>();
    private int unread;

    EMConversation(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<>(messages);
    }

    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public synchronized int getUnreadMsgCount() {
        return unread;
    }

    public synchronized void markAllMessagesAsRead() {
        unread = 0;
    }

    synchronized void add(EMMessage message, boolean read) {
        messages.add(message);
        if (!read) unread++;
    }
}
