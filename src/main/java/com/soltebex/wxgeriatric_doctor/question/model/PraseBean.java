package com.soltebex.wxgeriatric_doctor.question.model;

import com.soltebex.txutils.network.model.HttpResult;

/**
 * The record of a like (or dislike): its id cancels it.
 */
public class PraseBean extends HttpResult {
    /**
     * Stays 0 until the response sets it.
     */
    private int id;

    public int getId() {
        return id;
    }
}
