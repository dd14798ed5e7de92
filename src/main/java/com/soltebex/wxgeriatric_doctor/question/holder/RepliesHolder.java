/*
 * Wraps a list of reply beans in one object; the list reference is stored and returned as given,
 * without copying.
 */
package com.soltebex.wxgeriatric_doctor.question.holder;

import com.soltebex.wxgeriatric_doctor.question.model.Reply;

import java.util.List;

/**
 * 回复列表
 */
public class RepliesHolder {
    private final List<Reply.RepliesBean> replies;

    public RepliesHolder(List<Reply.RepliesBean> replies) {
        this.replies = replies;
    }

    public List<Reply.RepliesBean> getReplies() {
        return replies;
    }
}
