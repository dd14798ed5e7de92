/*
 * Carries a list of surveys, each pairing a title with an integer id, alongside whatever
 * HttpResult already holds; the accessors pass values through unchanged.
 */
package com.soltebex.wxgeriatric_doctor.questionnaire.model;

import com.soltebex.txutils.network.model.HttpResult;

import java.util.List;

public class QuestionnaireSurvey extends HttpResult {

    /**
     * Stays null until setSurveys is called, so callers that iterate it should expect a null list.
     */
    private List<SurveysBean> surveys;

    public List<SurveysBean> getSurveys() {
        return surveys;
    }

    public void setSurveys(List<SurveysBean> surveys) {
        this.surveys = surveys;
    }

    /**
     * One survey entry; survey_id is 0 whenever it was never set.
     */
    public static class SurveysBean {

        private String survey_title;
        private int survey_id;

        public String getSurvey_title() {
            return survey_title;
        }

        public void setSurvey_title(String survey_title) {
            this.survey_title = survey_title;
        }

        public int getSurvey_id() {
            return survey_id;
        }

        public void setSurvey_id(int survey_id) {
            this.survey_id = survey_id;
        }
    }
}
