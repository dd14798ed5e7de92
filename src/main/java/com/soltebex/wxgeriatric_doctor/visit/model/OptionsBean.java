package com.soltebex.wxgeriatric_doctor.visit.model;

/**
 * An option of a question; answer holds what was written for a free-text question.
 */
public class OptionsBean {
    private int option_id;
    private String content;
    /**
     * Only content has a setter. option_id and answer stay as received.
     */
    private String answer;

    public int getOption_id() {
        return option_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAnswer() {
        return answer;
    }
}
