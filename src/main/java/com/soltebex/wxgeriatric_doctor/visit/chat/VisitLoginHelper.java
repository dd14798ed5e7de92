/*
 * Logs into the chat server. On success it loads groups and conversations, then stores the current
 * app user's uid, avatar and name as the chat identity. If login fails because the user does not
 * exist and registration is allowed, it creates the account and retries the login once with
 * registration turned off.
 */
package com.soltebex.wxgeriatric_doctor.visit.chat;

import android.content.Context;
import android.util.Log;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chatuidemo.DemoHelper;
import com.hyphenate.easeui.ChatUserInfo;
import com.hyphenate.exceptions.HyphenateException;
import com.soltebex.txutils.UserManager;
import com.soltebex.wxgeriatric_doctor.main.model.User;

public class VisitLoginHelper {

	/**
	 * Needed only to reach ChatUserInfo after a successful login.
	 */
	private Context context;
	private final String logTag = "Chat:";

	public VisitLoginHelper(Context context) {
		this.context = context;
	}

	/**
	 * 登录
	 *
	 * @param username         用户名
	 * @param password         密码
	 * @param allowRegisterFlag 是否允许直接注册
	 */
	public void login(final String username, final String password, boolean allowRegisterFlag) {
		EMClient.getInstance().login(username, password, new EMCallBack() {

			@Override
			public void onSuccess() {
				EMClient.getInstance().groupManager().loadAllGroups();
				EMClient.getInstance().chatManager().loadAllConversations();
				// The app user's uid, as a string, is used as the chat user name, both in the
				// saved profile and in DemoHelper.
				User user = UserManager.loadUser(User.class);
				ChatUserInfo.getInstance(context).saveData("" + user.getUid(), user.getAvatar(), user.getName());
				DemoHelper.getInstance().setCurrentUserName("" + user.getUid());
				Log.d(logTag, "登录聊天服务器成功！");
			}

			@Override
			public void onError(int code, String message) {
				Log.d(logTag, "登录聊天服务器失败！code" + code + "message" + message);
				// Every other error code is only logged, and so is USER_NOT_FOUND when
				// registration is not allowed.
				if (code == EMError.USER_NOT_FOUND) {
					if (allowRegisterFlag)
						//注册
						register(username, password);
				}
			}

			@Override
			public void onProgress(int progress, String status) {

			}
		});
	}

	/**
	 * 注册
	 * @param username 用户名
	 * @param password 密码
	 */
	private void register(final String username, final String password) {
		try {
			// 调用sdk注册方法
			EMClient.getInstance().createAccount(username, password);
			Log.d(logTag, "注册聊天服务器成功！");
			// 注册成功后重新登录，不再允许注册
			login(username, password, false);
		} catch (final HyphenateException e) {
			e.printStackTrace();
			Log.d(logTag, "注册聊天服务器失败：" + e.getMessage());
		}
	}
}
