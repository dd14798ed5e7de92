/*
 * The server reply that lists the users who liked a question, each with an avatar and a name; love
 * stays null unless the response fills it.
 */
package com.soltebex.wxgeriatric_doctor.question.model;

import com.soltebex.txutils.network.model.HttpResult;

import java.util.List;

/**
 * Who liked a question.
 */
public class Praise extends HttpResult {
    private List<LoveBean> love;

    public List<LoveBean> getLove() {
        return love;
    }

    public static class LoveBean {
        private String avatar;
        private String name;

        /**
         * The empty constructor leaves both fields null, and the two-argument one builds an entry
         * by hand.
         */
        public LoveBean() {
        }

        public LoveBean(String avatar, String name) {
            this.avatar = avatar;
            this.name = name;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getName() {
            return name;
        }
    }
}
