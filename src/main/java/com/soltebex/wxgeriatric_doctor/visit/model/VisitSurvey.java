package com.soltebex.wxgeriatric_doctor.visit.model;

import com.soltebex.txutils.network.model.HttpResult;

/**
 * A follow-up survey: the template to fill in, or a visit as it was sent.
 */
public class VisitSurvey extends HttpResult {
    /**
     * There is no setter, so this stays null unless it is filled from the reply.
     */
    private SurveyBean survey;

    public SurveyBean getSurvey() {
        return survey;
    }
}
