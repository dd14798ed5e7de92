package com.soltebex.wxgeriatric_doctor.visit.model;

import java.util.List;

/**
 * A survey and its questions: a free-text message and a choice of content tags.
 */
public class SurveyBean {
    private int id;
    /**
     * Null until set. Each entry is one question with its options.
     */
    private List<QuestsBean> quests;

    public int getId() {
        return id;
    }

    public List<QuestsBean> getQuests() {
        return quests;
    }
}
