/*
 * Stand-in for the Hyphenate chat SDK's client: an in-memory chat service in this process. It
 * keeps the chat accounts, who is logged in, and (through EMChatManager) the conversations with
 * their messages and unread counts. Callbacks run at once, in the caller's thread.
 */
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.exceptions.HyphenateException;

import java.util.HashMap;
import java.util.Map;

public class EMClient {
    private static EMClient instance = new EMClient();
    private final Map<String, String> accounts = new HashMap<>();
    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private String currentUser;
    private Runnable onLoggedInElsewhere;

    public static EMClient getInstance() {
        return instance;
    }

    public synchronized void createAccount(String username, String password) throws HyphenateException {
        if (accounts.containsKey(username)) {
            throw new HyphenateException(EMError.USER_ALREADY_EXIST, "User already exist");
        }
        accounts.put(username, password);
    }

    public void login(String username, String password, EMCallBack callback) {
        synchronized (this) {
            if (!accounts.containsKey(username)) {
                callback.onError(EMError.USER_NOT_FOUND, "User dosn't exist");
                return;
            }
            if (!accounts.get(username).equals(password)) {
                callback.onError(EMError.USER_AUTHENTICATION_FAILED, "invalid password");
                return;
            }
            currentUser = username;
        }
        callback.onSuccess();
    }

    public synchronized void logout() {
        currentUser = null;
    }

    /**
     * True only while logged in within this process; the SDK also counts a login saved from an
     * earlier run.
     */
    public synchronized boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public synchronized String getCurrentUser() {
        return currentUser;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    /** What the service does when this account logs in on another device: this one is signed out. */
    public void setOnLoggedInElsewhere(Runnable listener) {
        onLoggedInElsewhere = listener;
    }

    public void loginFromAnotherDevice(String username) {
        Runnable listener;
        synchronized (this) {
            if (!username.equals(currentUser)) return;
            currentUser = null;
            listener = onLoggedInElsewhere;
        }
        if (listener != null) listener.run();
    }
}
