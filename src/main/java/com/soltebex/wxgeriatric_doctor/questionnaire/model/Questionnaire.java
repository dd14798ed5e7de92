/*
 * Holds the list of sent visits returned by a survey query; questionnaires and follow-up visits
 * share this type and are told apart by category. Each VisitsBean is read-only here and carries
 * ids, the patient's name, avatar and phone, the send, check and reconfirm times as server
 * strings, and the isconfirmed code.
 */
package com.soltebex.wxgeriatric_doctor.questionnaire.model;

import com.soltebex.txutils.network.model.HttpResult;

import java.util.List;

/**
 * Questionnaires (category 3) or follow-up visits (category 2) sent to patients. isconfirmed: 3 a
 * questionnaire answered, 4 a visit confirmed.
 */
public class Questionnaire extends HttpResult {
    private List<VisitsBean> visits;

    public List<VisitsBean> getVisits() {
        return visits;
    }

    public static class VisitsBean {
        private int visit_id;
        private int category;
        private String type;
        private String content;
        private String user_name;
        private String avatar;
        private String phone;
        private String send_time;
        private String check_time;
        private String reconfirmed_time;
        /**
         * ArrangementFragment compares this with 4 to label a visit confirmed, so any other value
         * there, including 3, shows as unconfirmed.
         */
        private int isconfirmed;

        public int getVisit_id() {
            return visit_id;
        }

        public int getCategory() {
            return category;
        }

        public String getType() {
            return type;
        }

        public String getContent() {
            return content;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getPhone() {
            return phone;
        }

        public String getSend_time() {
            return send_time;
        }

        public String getCheck_time() {
            return check_time;
        }

        public String getReconfirmed_time() {
            return reconfirmed_time;
        }

        public int getIsconfirmed() {
            return isconfirmed;
        }
    }
}
