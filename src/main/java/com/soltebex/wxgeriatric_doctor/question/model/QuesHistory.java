package com.soltebex.wxgeriatric_doctor.question.model;

/**
 * One entry of the question search history.
 */
public class QuesHistory {
    /**
     * Null until setContent is called. Nothing here trims or checks the text.
     */
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
