/*
 * Reads the chat client's conversations, drops the ones with no messages, and orders the rest
 * newest first by the time of their last message. getConversation and countUnread each rebuild
 * this list on every call, so they always see the SDK's current state.
 */
package com.soltebex.wxgeriatric_doctor.visit.chat;

import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.soltebex.wxgeriatric_doctor.healthy.model.ContactGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class ChatRecords {

	/**
	 * 获取所有非空会话，按最后一条消息的时间排序
	 * @return 会话
	 */
	public List<EMConversation> getConversations() {
		Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();
		List<Pair<Long, EMConversation>> sortList = new ArrayList<>();
		// Holds the map's lock while iterating, so code that synchronizes on the same map cannot
		// change it in the middle of the loop.
		synchronized (conversations) {
			for (EMConversation conversation : conversations.values()) {
				if (conversation.getAllMessages().size() != 0)
					sortList.add(new Pair<>(conversation.getLastMessage().getMsgTime(), conversation));
			}
		}

		// If sorting throws, the exception is only printed, and the list is returned in whatever
		// order it was left.
		try {
			sortByMsgTime(sortList);
		} catch (Exception e) {
			e.printStackTrace();
		}

		List<EMConversation> list = new ArrayList<>();
		for (Pair<Long, EMConversation> sortItem : sortList) {
			list.add(sortItem.second);
		}
		return list;
	}

	/**
	 * 获取用户与username的聊天记录
	 * @param username 用户名
	 * @return 聊天记录
	 */
	public EMConversation getConversation(String username) {
		List<EMConversation> conversations = getConversations();
		if (conversations != null || conversations.size() != 0)
			for (EMConversation conversation : conversations) {
				// Returns the first match in newest-first order, or null if no conversation has
				// this user name. TextUtils.equals counts two nulls as equal.
				if (TextUtils.equals(username, conversation.getUserName())) {
					Log.e("ChatRecord", "UnreadMsgCount:" + conversation.getUnreadMsgCount());
					Log.e("ChatRecord", "LastMessage:" + conversation.getLastMessage());
					Log.e("ChatRecord", "UserName:" + conversation.getUserName());
					return conversation;
				}
			}
		return null;
	}

	/**
	 * 根据最后一条消息的时间排序，最新的在前
	 */
	private void sortByMsgTime(List<Pair<Long, EMConversation>> usernames) {
		Collections.sort(usernames, new Comparator<Pair<Long, EMConversation>>() {
			@Override
			public int compare(Pair<Long, EMConversation> o1, Pair<Long, EMConversation> o2) {
				// equals is used because the times are boxed Longs, and == would compare
				// references. A later time sorts first: with times 100 and 200, o2 = 200 gives 1,
				// so 200 comes before 100.
				if (o1.first.equals(o2.first)) {
					return 0;
				} else if (o2.first > o1.first) {
					return 1;
				} else {
					return -1;
				}
			}
		});
	}

	public int countUnread(List<ContactGroup.ContactsBean.ContactBean> beans) {
		List<EMConversation> conversations = getConversations();
		int unreadCount = 0;
		if (conversations != null || conversations.size() != 0)
			for (EMConversation conversation : conversations) {
				for (ContactGroup.ContactsBean.ContactBean contactBean : beans) {
					// The patient uid becomes a string by concatenation so it can be compared with
					// the chat user name. For example, uid 42 matches conversation "42" and adds
					// its 3 unread messages. A uid that appears twice in beans counts its
					// conversation twice.
					if (TextUtils.equals("" + contactBean.getPatient_uid(), conversation.getUserName()))
						unreadCount += conversation.getUnreadMsgCount();
				}
			}
		return unreadCount;
	}
}
