/*
 * Part of the chat stand-in: the Hyphenate chat SDK, EaseUI and its demo helper cannot run here
 * (native library, remote service), so an in-memory chat service in this process takes their
 * place, with the members the app calls. See chat/EMClient.
 */
package com.hyphenate.chatuidemo;

import android.content.Context;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

/**
 * Starts the chat for the app: keeps the screen its notifications open and their icon, the chat
 * name of the logged-in user, and tells the app when its account logged in elsewhere.
 */
public class DemoHelper {
    private static final DemoHelper INSTANCE = new DemoHelper();
    private Context appContext;
    private Class<?> notificationTarget;
    private int icon;
    private String currentUserName;
    private Logout logoutListener;

    public interface Logout {
        void isLoginInOther();
    }

    public static DemoHelper getInstance() {
        return INSTANCE;
    }

    public void init(Context context, Class<?> notificationTarget) {
        this.appContext = context.getApplicationContext();
        this.notificationTarget = notificationTarget;
        EMClient.getInstance().setOnLoggedInElsewhere(new Runnable() {
            @Override
            public void run() {
                if (logoutListener != null) logoutListener.isLoginInOther();
            }
        });
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getIcon() {
        return icon;
    }

    public Class<?> getNotificationTarget() {
        return notificationTarget;
    }

    public void setLogoutListener(Logout listener) {
        logoutListener = listener;
    }

    public void setCurrentUserName(String name) {
        currentUserName = name;
    }

    public String getCurrentUserName() {
        return currentUserName;
    }

    /** Ends the chat login; the callback, when given, hears of it. */
    public void logout(boolean unbindDeviceToken, EMCallBack callback) {
        // The unbindDeviceToken flag is ignored and success is reported at once, while the demo
        // helper logs out through the SDK asynchronously.
        EMClient.getInstance().logout();
        currentUserName = null;
        if (callback != null) callback.onSuccess();
    }
}
