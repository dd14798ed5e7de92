/*
 * Holds the server's reply for one question's detail: the question itself and its list of replies.
 * QuestBean only extends QuestsList.QuestsBean, so the detail header uses the same fields and
 * setters as a list row. RepliesBean mirrors the reply-level subset of those fields: author, time,
 * text, images and the like and dislike counters, flags and record ids. It has no title, browse,
 * group or attention.
 */
package com.soltebex.wxgeriatric_doctor.question.model;

import com.soltebex.txutils.network.model.HttpResult;

import java.util.ArrayList;
import java.util.List;

/**
 * A question with its replies.
 */
public class Reply extends HttpResult {
    /**
     * quest is null if the response has no quest field, and replies likewise stays null rather
     * than empty.
     */
    private QuestBean quest;
    private List<RepliesBean> replies;

    public QuestBean getQuest() {
        return quest;
    }

    public List<RepliesBean> getReplies() {
        return replies;
    }

    /** The question of the detail, in the same shape as a row of the list. */
    public static class QuestBean extends QuestsList.QuestsBean {
    }

    /**
     * A reply row. Unlike QuestBean it is not Serializable, so it cannot go into an Intent extra
     * as it stands.
     */
    public static class RepliesBean {
        private long id;
        private String name;
        private String avatar;
        private String create_time;
        private String content;
        /**
         * Declared as ArrayList, as in QuestsBean, and null when the reply has no images.
         */
        private ArrayList<String> imgs;
        /**
         * These fields hold the current user's like and dislike state on this reply, kept apart
         * from the question's own state; loved_id and treaded_id play the same role as in
         * QuestsBean.
         */
        private int is_loved;
        private int loved_id;
        private int love;
        private int is_treaded;
        private int treaded_id;
        private int tread;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public ArrayList<String> getImgs() {
            return imgs;
        }

        public void setImgs(ArrayList<String> imgs) {
            this.imgs = imgs;
        }

        public int getIs_loved() {
            return is_loved;
        }

        public void setIs_loved(int is_loved) {
            this.is_loved = is_loved;
        }

        public int getLoved_id() {
            return loved_id;
        }

        public void setLoved_id(int loved_id) {
            this.loved_id = loved_id;
        }

        public int getLove() {
            return love;
        }

        public void setLove(int love) {
            this.love = love;
        }

        public int getIs_treaded() {
            return is_treaded;
        }

        public void setIs_treaded(int is_treaded) {
            this.is_treaded = is_treaded;
        }

        public int getTreaded_id() {
            return treaded_id;
        }

        public void setTreaded_id(int treaded_id) {
            this.treaded_id = treaded_id;
        }

        public int getTread() {
            return tread;
        }

        public void setTread(int tread) {
            this.tread = tread;
        }
    }
}
