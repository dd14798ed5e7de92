package com.soltebex.wxgeriatric_doctor.visit.model;

/**
 * An answer as it is sent: a chosen option's id, or the text written.
 */
public class Upoption {
    /**
     * Holds a chosen option's id or the written text, both as a string, so either kind is sent the
     * same way.
     */
    private final String answer;

    public Upoption(String answer) {
        this.answer = answer;
    }

    public String getAnswer() {
        return answer;
    }
}
