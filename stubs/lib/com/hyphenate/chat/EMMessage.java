/*
 * Part of the chat stand-in: the Hyphenate chat SDK, EaseUI and its demo helper cannot run here
 * (native library, remote service), so an in-memory chat service in this process takes their
 * place, with the members the app calls. See chat/EMClient.
 */
package com.hyphenate.chat;

/** One text message. */
public class EMMessage {
    private final String from;
    private final String to;
    private final String text;
    private final long msgTime;

    EMMessage(String from, String to, String text, long msgTime) {
        this.from = from;
        this.to = to;
        this.text = text;
        this.msgTime = msgTime;
    }

    /** A text message from the logged-in user to the given user. */
    public static EMMessage createTxtSendMessage(String content, String username) {
        return new EMMessage(EMClient.getInstance().getCurrentUser(), username, content, System.currentTimeMillis());
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public String getText() {
        return text;
    }

    public long getMsgTime() {
        return msgTime;
    }

    @Override
    public String toString() {
        return from + " -> " + to + ": " + text;
    }
}
