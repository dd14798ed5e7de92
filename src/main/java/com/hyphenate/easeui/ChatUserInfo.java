/*
 * Caches avatar and nickname strings for each chat user id, plus the current user's own pair, in
 * one private SharedPreferences file named Chat_EASEUI. A static singleton keeps the first
 * non-null Context passed to getInstance, and each accessor opens the preferences from it on first
 * use. Writes skip empty values, so a partial update keeps earlier data. Reads fall back to the
 * caller's default or an empty string.
 */
package com.hyphenate.easeui;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * 简单存储用户头像昵称
 */
public class ChatUserInfo {

    private static Context mContext;
    private static ChatUserInfo chatUserInfo;
    private SharedPreferences sharedPreferences;

    /**
     * Later calls return the same instance and ignore their context argument once one is stored,
     * so the first stored Context is used for all preference access.
     */
    public static ChatUserInfo getInstance(Context context) {
        if (mContext == null) {
            mContext = context;
        }
        if (chatUserInfo == null) {
            chatUserInfo = new ChatUserInfo();
        }
        return chatUserInfo;
    }

    /**
     * 获取到用户信息后调用这个方法保存数据，空值不会覆盖已有数据
     */
    public void saveData(String hxid, String avatar, String nick) {
        // An empty id writes nothing, so this method never creates a bare "avatar_" or "nick_"
        // key.
        if (TextUtils.isEmpty(hxid)) {
            return;
        }
        // Any method may run first, so each one opens the file if it is not yet open; this throws
        // if no Context was ever stored.
        if (sharedPreferences == null) {
            sharedPreferences = mContext.getSharedPreferences("Chat_EASEUI", Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // For hxid "u1", the avatar goes to key "avatar_u1"; an empty avatar leaves any stored
        // value unchanged.
        if (!TextUtils.isEmpty(avatar))
            editor.putString("avatar_" + hxid, avatar);
        if (!TextUtils.isEmpty(nick))
            editor.putString("nick_" + hxid, nick);
        editor.commit();
    }

    /**
     * 获取用户头像，hxid 为空时返回空串
     *
     * @param defStr 默认值
     */
    public String getAvatar(String hxid, String defStr) {
        // Returns an empty string rather than defStr when the id is empty.
        if (TextUtils.isEmpty(hxid)) {
            return "";
        }
        if (sharedPreferences == null) {
            sharedPreferences = mContext.getSharedPreferences("Chat_EASEUI", Context.MODE_PRIVATE);
        }
        return sharedPreferences.getString("avatar_" + hxid, defStr);
    }

    public String getAvatar(String hxid) {
        return getAvatar(hxid, "");
    }

    /**
     * 获取用户昵称，hxid 为空时返回空串
     *
     * @param defStr 默认值
     */
    public String getNick(String hxid, String defStr) {
        if (TextUtils.isEmpty(hxid)) {
            return "";
        }
        if (sharedPreferences == null) {
            sharedPreferences = mContext.getSharedPreferences("Chat_EASEUI", Context.MODE_PRIVATE);
        }
        return sharedPreferences.getString("nick_" + hxid, defStr);
    }

    public String getNick(String hxid) {
        return getNick(hxid, "");
    }

    /**
     * 保存自己的用户信息
     */
    public void saveMyData(String avatar, String nick) {
        if (sharedPreferences == null) {
            sharedPreferences = mContext.getSharedPreferences("Chat_EASEUI", Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (!TextUtils.isEmpty(avatar))
            editor.putString("avatar_my", avatar);
        if (!TextUtils.isEmpty(nick))
            editor.putString("nick_my", nick);
        editor.commit();
    }

    /**
     * 获取自己最新头像
     */
    public String getMyAvatar(String defStr) {
        // Returns defStr until saveMyData has stored a non-empty avatar.
        if (sharedPreferences == null) {
            sharedPreferences = mContext.getSharedPreferences("Chat_EASEUI", Context.MODE_PRIVATE);
        }
        return sharedPreferences.getString("avatar_my", defStr);
    }

    public String getMyAvatar() {
        return getMyAvatar("");
    }

    /**
     * 获取自己最新昵称
     */
    public String getMyNick(String defStr) {
        // Returns defStr until saveMyData has stored a non-empty nickname.
        if (sharedPreferences == null) {
            sharedPreferences = mContext.getSharedPreferences("Chat_EASEUI", Context.MODE_PRIVATE);
        }
        return sharedPreferences.getString("nick_my", defStr);
    }

    public String getMyNick() {
        return getMyNick("");
    }
}
