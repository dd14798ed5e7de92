/*
 * Immutable pairing of one question bean from QuestsList with a checked flag; both values are
 * fixed at construction and exposed only through getters.
 */
package com.soltebex.wxgeriatric_doctor.question.holder;

import com.soltebex.wxgeriatric_doctor.question.model.QuestsList;

/**
 * 问题
 */

public class QuestHolder {
    private final boolean checked;
    private final QuestsList.QuestsBean quest;

    public QuestHolder(boolean checked, QuestsList.QuestsBean quest) {
        this.checked = checked;
        this.quest = quest;
    }

    public boolean isChecked() {
        return checked;
    }

    public QuestsList.QuestsBean getQuest() {
        return quest;
    }
}
