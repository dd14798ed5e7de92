/*
 * Application entry point. It registers itself as the chat layer's logout listener. On the first
 * activity to be created or started while the SDK has no configuration, it configures the SDK and
 * starts the chat helper with a user profile provider. onCreate sets the static instance that
 * other code reads through getInstance. Logging out, whether requested or signalled as a login on
 * another device, ends the user session, ends the chat session, clears the app cache and restarts
 * at the login screen.
 */
package com.soltebex.wxgeriatric_doctor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.multidex.MultiDex;

import com.hyphenate.chatuidemo.DemoHelper;
import com.hyphenate.easeui.ChatUserInfo;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.soltebex.txutils.TxConfiguration;
import com.soltebex.txutils.TxSdk;
import com.soltebex.txutils.UserManager;
import com.soltebex.txutils.app.TxApp;
import com.soltebex.txutils.cache.memory.CacheMemoryStaticImpl;
import com.soltebex.txutils.log.Logger;
import com.soltebex.txutils.network.callback.ContextTask;
import com.soltebex.wxgeriatric_doctor.common.util.CacheManager;
import com.soltebex.wxgeriatric_doctor.main.activity.LoginActivity;
import com.soltebex.wxgeriatric_doctor.visit.activity.VisitActivity;

public class CustomApplication extends TxApp implements DemoHelper.Logout {

    private static CustomApplication instance;

    public static CustomApplication getInstance() {
        return instance;
    }

    /**
     * Both create and start check for a missing configuration, so whichever callback fires first
     * runs initApp and the other finds it already set. The remaining callbacks do nothing.
     */
    Application.ActivityLifecycleCallbacks lifecycleCallbacks = new ActivityLifecycleCallbacks() {

        @Override
        public void onActivityStarted(Activity activity) {
            if (TxSdk.getInstance().getConfiguration() == null) {
                initApp();
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            if (TxSdk.getInstance().getConfiguration() == null) {
                initApp();
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    @Override
    public void onCreate() {
        MultiDex.install(this);
        super.onCreate();

        instance = this;

        // Registers this class so DemoHelper calls isLoginInOther when the account logs in
        // elsewhere.
        DemoHelper.getInstance().setLogoutListener(this);
        registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    @Override
    public void onTerminate() {
        unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        super.onTerminate();
    }

    /**
     * The SDK is configured before the chat helper is set up.
     */
    public void initApp() {
        initTxSdk();
        initEaseUi();
    }

    public void initEaseUi() {
        Logger.print("初始化环信");
        DemoHelper.getInstance().init(this, VisitActivity.class);
        //setting EaseUI usersProfile provider
        EaseUI.getInstance().setUserProfileProvider(new EaseUI.EaseUserProfileProvider() {

            @Override
            public EaseUser getUser(String username) {
                // Chat screens ask this provider for each user's name and avatar, and getEaseUser
                // builds a new answer on every call.
                return getEaseUser(username);
            }
        });

        DemoHelper.getInstance().setIcon(R.mipmap.ic_notify);
        Logger.print("初始化完成");
    }

    private void initTxSdk() {
        TxConfiguration configuration = new TxConfiguration.Builder(this)
                .setDebug(false)
                .setBaseUrl("https://api.medical-service.example:18088/v2/")
                .setAppType("section")
                .setHospital("1104")
                .setLoginActivity(LoginActivity.class)
                .setColorPrimary(R.color.colorPrimary)
                .setCache(new CacheMemoryStaticImpl())
                .build();
        TxSdk.getInstance().init(configuration);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    /**
     * Returns at once when no user is logged in. Otherwise the chat logout, cache clear and jump
     * to the login screen all run in the task handed to UserManager.logout.
     */
    public void logout(final Context context, final boolean loginInOther) {
        if (!UserManager.getInstance().isLoggedIn()) {
            return;
        }
        UserManager.getInstance().logout(new ContextTask() {
            @Override
            public void execute() {
                DemoHelper.getInstance().logout(false, null);
                CacheManager.getInstance(context).clear();

                // NEW_TASK lets a non-activity context, such as the application passed by
                // isLoginInOther, start the screen, and CLEAR_TASK drops the old back stack. The
                // type extra is "101" for a login elsewhere and empty otherwise.
                context.startActivity(new Intent(context, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).putExtra("type", loginInOther ? "101" : ""));
            }
        });
    }

    /**
     * Builds a fresh EaseUser on each call, with the avatar and nickname looked up by user name in
     * ChatUserInfo.
     */
    private EaseUser getEaseUser(String username) {
        EaseUser easeUser = new EaseUser(username);
        easeUser.setAvatar(ChatUserInfo.getInstance(getApplicationContext()).getAvatar(username));
        easeUser.setNick(ChatUserInfo.getInstance(getApplicationContext()).getNick(username));
        return easeUser;
    }

    @Override
    public void isLoginInOther() {
        // Reached through the logout listener. It passes the application context, which is why the
        // login intent needs NEW_TASK.
        logout(CustomApplication.getInstance(), true);
    }
}
