/*
 * Part of the chat stand-in: the Hyphenate chat SDK, EaseUI and its demo helper cannot run here
 * (native library, remote service), so an in-memory chat service in this process takes their
 * place, with the members the app calls. See chat/EMClient.
 */
package com.hyphenate.chat;

import java.util.LinkedHashMap;
import java.util.Map;

/** The logged-in user's conversations, one per other user. */
public class EMChatManager {
    private final Map<String, Map<String, EMConversation>> byOwner = new LinkedHashMap<>();

    public void loadAllConversations() {
    }

    public synchronized Map<String, EMConversation> getAllConversations() {
        String owner = EMClient.getInstance().getCurrentUser();
        if (owner == null) return new LinkedHashMap<>();
        Map<String, EMConversation> conversations = byOwner.get(owner);
        if (conversations == null) {
            conversations = new LinkedHashMap<>();
            byOwner.put(owner, conversations);
        }
        return conversations;
    }
}
