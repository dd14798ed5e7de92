/*
 * Carries five integer counts on top of the HttpResult base, each with a plain getter and setter
 * and no checks.
 */
package com.soltebex.wxgeriatric_doctor.main.model;

import com.soltebex.txutils.network.model.HttpResult;

public class Index extends HttpResult {

    /**
     * Like the other four counts, stays 0 until its setter runs.
     */
    private int patients;
    private int survey;
    private int add;
    private int has;
    private int follow;

    public int getPatients() {
        return patients;
    }

    public void setPatients(int patients) {
        this.patients = patients;
    }

    public int getSurvey() {
        return survey;
    }

    public void setSurvey(int survey) {
        this.survey = survey;
    }

    public int getAdd() {
        return add;
    }

    public void setAdd(int add) {
        this.add = add;
    }

    public int getHas() {
        return has;
    }

    public void setHas(int has) {
        this.has = has;
    }

    public int getFollow() {
        return follow;
    }

    public void setFollow(int follow) {
        this.follow = follow;
    }
}
