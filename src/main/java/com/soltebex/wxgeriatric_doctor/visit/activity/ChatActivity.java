/*
 * Shows a one-to-one text chat with the user named by the userId extra, using the Hyphenate chat
 * client. getTitleText sets userId, and the adapter, send and showMessages all rely on it having
 * run first. showMessages rebuilds the whole list from the stored conversation and marks that
 * conversation read. It runs after the view opens, after each send, and through the listener
 * whenever messages arrive. The listener is registered in initView and removed in onDestroy.
 */
package com.soltebex.wxgeriatric_doctor.visit.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.ChatUserInfo;
import com.soltebex.txutils.adapter.base.BaseRecyclerAdapter;
import com.soltebex.txutils.adapter.base.BaseViewHolder;
import com.soltebex.wxgeriatric_doctor.R;
import com.soltebex.wxgeriatric_doctor.common.activity.mBaseTxTitleActivity;
import com.soltebex.wxgeriatric_doctor.visit.chat.ChatRecords;

import java.util.ArrayList;
import java.util.List;

/**
 * 与患者（"userId"）的聊天：历史消息、输入并发送；打开时消息记为已读，新消息到达时刷新。
 */
public class ChatActivity extends mBaseTxTitleActivity implements EMMessageListener {
    private final List<EMMessage> messages = new ArrayList<>();
    private BaseRecyclerAdapter<EMMessage> adapter;
    private RecyclerView list;
    private String userId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat;
    }

    @Override
    protected String getTitleText() {
        // userId is set here as a side effect of building the title, and every later method reads
        // it.
        userId = getIntent().getStringExtra("userId");
        String nick = ChatUserInfo.getInstance(this).getNick(userId);
        // When no nickname is stored, the title falls back to the raw id.
        return TextUtils.isEmpty(nick) ? userId : nick;
    }

    @Override
    protected void initView() {
        list = (RecyclerView) findViewById(R.id.rv_chat);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseRecyclerAdapter<EMMessage>(R.layout.item_chat_message, messages) {
            @Override
            protected void convert(BaseViewHolder holder, EMMessage message) {
                // A message counts as mine whenever its sender is not the peer, so it is drawn on
                // the mine side with the mine background.
                boolean mine = !TextUtils.equals(message.getFrom(), userId);
                String nick = mine ? ChatUserInfo.getInstance(ChatActivity.this).getMyNick()
                        : ChatUserInfo.getInstance(ChatActivity.this).getNick(userId, userId);
                holder.setText(R.id.tv_chat_from, nick);
                holder.setText(R.id.tv_chat_text, message.getText());
                holder.getView(R.id.tv_chat_text).setBackgroundResource(mine ? R.color.chat_mine : R.color.chat_peer);
            }
        };
        list.setAdapter(adapter);
        findViewById(R.id.btn_chat_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        // The listener is registered before the first showMessages so that messages arriving
        // afterwards trigger a reload, and it is removed in onDestroy so the client stops calling
        // this activity.
        EMClient.getInstance().chatManager().addMessageListener(this);
        showMessages();
    }

    private void send() {
        EditText input = (EditText) findViewById(R.id.et_chat_input);
        // Input is trimmed, so whitespace-only text sends nothing and leaves the box as it was.
        String text = input.getText().toString().trim();
        if (TextUtils.isEmpty(text)) return;
        // The message is sent without a callback and the list is reloaded at once, so it shows
        // whatever the local conversation holds at that moment.
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage(text, userId));
        input.setText("");
        showMessages();
    }

    private void showMessages() {
        // The conversation may be null when none exists yet; the list is then cleared and shown
        // empty.
        EMConversation conversation = new ChatRecords().getConversation(userId);
        messages.clear();
        if (conversation != null) {
            messages.addAll(conversation.getAllMessages());
            // Every refresh marks all messages read, so the unread counts elsewhere drop while the
            // chat is on screen.
            conversation.markAllMessagesAsRead();
        }
        adapter.notifyDataSetChanged();
        // The list jumps to the newest message only when there is one, which avoids scrolling to
        // position -1.
        if (!messages.isEmpty()) list.scrollToPosition(messages.size() - 1);
    }

    @Override
    public void onMessageReceived(List<EMMessage> received) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showMessages();
            }
        });
    }

    @Override
    protected void onDestroy() {
        EMClient.getInstance().chatManager().removeMessageListener(this);
        super.onDestroy();
    }
}
