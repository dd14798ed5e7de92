/*
 * Holds one question's outgoing answers in final fields set once by the constructor: the
 * question's type and id plus the list of Upoption answers, which are read back only through the
 * getters.
 */
package com.soltebex.wxgeriatric_doctor.visit.model;

import java.util.List;

/**
 * The answers of one question as they are sent.
 */
public class Upquestion {
    private final int type;
    private final int quest_id;
    private final List<Upoption> options;

    public Upquestion(int type, int quest_id, List<Upoption> options) {
        this.type = type;
        this.quest_id = quest_id;
        this.options = options;
    }

    public int getType() {
        return type;
    }

    public int getQuest_id() {
        return quest_id;
    }

    public List<Upoption> getOptions() {
        return options;
    }
}
