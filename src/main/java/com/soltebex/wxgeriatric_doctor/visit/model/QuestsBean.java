package com.soltebex.wxgeriatric_doctor.visit.model;

import java.util.List;

/**
 * One question of a survey: its type (1 free text, 2 several choices) and options.
 */
public class QuestsBean {
    private int type;
    private int quest_id;
    /**
     * No default: options is null until the response fills it.
     */
    private List<OptionsBean> options;

    public int getType() {
        return type;
    }

    public int getQuest_id() {
        return quest_id;
    }

    public List<OptionsBean> getOptions() {
        return options;
    }
}
