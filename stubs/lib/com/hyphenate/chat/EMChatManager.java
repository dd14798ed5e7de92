/*
 * Part of the chat stand-in: the Hyphenate chat SDK, EaseUI and its demo helper cannot run here
 * (native library, remote service), so an in-memory chat service in this process takes their
 * place, with the members the app calls. See chat/EMClient.
 */
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** Every user's conversations, one per other user; the logged-in user's are the ones shown. */
public class EMChatManager {
    private final Map<String, Map<String, EMConversation>> byOwner = new LinkedHashMap<>();
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Empty: conversations live only in memory here, while the SDK loads them from local storage.
     */
    public void loadAllConversations() {
    }

    public Map<String, EMConversation> getAllConversations() {
        String owner = EMClient.getInstance().getCurrentUser();
        return owner == null ? new LinkedHashMap<String, EMConversation>() : conversationsOf(owner);
    }

    private synchronized Map<String, EMConversation> conversationsOf(String owner) {
        Map<String, EMConversation> conversations = byOwner.get(owner);
        if (conversations == null) {
            conversations = Collections.synchronizedMap(new LinkedHashMap<String, EMConversation>());
            byOwner.put(owner, conversations);
        }
        return conversations;
    }

    private synchronized EMConversation conversation(String owner, String peer) {
        Map<String, EMConversation> conversations = conversationsOf(owner);
        EMConversation conversation = conversations.get(peer);
        if (conversation == null) {
            conversation = new EMConversation(peer);
            conversations.put(peer, conversation);
        }
        return conversation;
    }

    /** Sends a message of the logged-in user: it joins both users' conversations. */
    public void sendMessage(EMMessage message) {
        // Delivered at once here, while the SDK sends asynchronously.
        deliverMessage(message);
    }

    /**
     * Delivers a message from another user (a patient's, say) to the given user, as the chat
     * service does when that user writes from their own device.
     */
    public void deliverMessage(String from, String to, String text) {
        deliverMessage(new EMMessage(from, to, text, System.currentTimeMillis()));
    }

    private void deliverMessage(EMMessage message) {
        conversation(message.getFrom(), message.getTo()).add(message, true);
        conversation(message.getTo(), message.getFrom()).add(message, false);
        if (message.getTo().equals(EMClient.getInstance().getCurrentUser())) {
            for (EMMessageListener listener : listeners) {
                listener.onMessageReceived(Collections.singletonList(message));
            }
        }
    }

    public void addMessageListener(EMMessageListener listener) {
        listeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }
}
