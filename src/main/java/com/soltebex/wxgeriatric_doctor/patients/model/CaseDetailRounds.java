/*
 * Holds the detail of one ward-round record from a response: an HttpResult subtype wraps a single
 * DetailBean, and the bean carries every item as a plain String. No method here parses, checks or
 * converts anything, so dates, ages and codes stay as text until a caller reads them. The detail
 * and each of its fields stay null until a setter runs, so readers must handle null at both
 * levels.
 */
package com.soltebex.wxgeriatric_doctor.patients.model;

import com.soltebex.txutils.network.model.HttpResult;

/**
 * Extends HttpResult, so whatever that type carries travels alongside the single detail object
 * held here.
 */
public class CaseDetailRounds extends HttpResult {

    /**
     * Null until setDetail is called, so callers should check it before reading any field of the
     * bean.
     */
    private DetailBean detail;

    /**
     * Returns the stored reference itself, so changes made through it show up in this object.
     */
    public DetailBean getDetail() {
        return detail;
    }

    public void setDetail(DetailBean detail) {
        this.detail = detail;
    }

    /**
     * Declared static, so a bean can be created without an outer CaseDetailRounds; it is a flat
     * record of twenty-three String fields with matching getters and setters.
     */
    public static class DetailBean {

        /**
         * Field names keep the upper-case spelling with underscores, and the accessor names repeat
         * it, as in getSIGN_DATE, so renaming a field breaks any code that matches by these names.
         */
        private String SIGN_DATE;
        /**
         * A code held as text, with no mapping to a label in this class.
         */
        private String PHYSI_SEX_CODE;
        private String SYMPTOM_GIST;
        private String TCM_FOUR_DIAG_RESULT;
        /**
         * AGE_YEAR and AGE are kept apart, and nothing here ties one to the other or to
         * DATE_BIRTH, so they can disagree.
         */
        private String AGE_YEAR;
        private String AGE;
        private String TREAT_PLAN;
        /**
         * Free text stored whole, with no length limit or trimming.
         */
        private String WARD_ROUND_RECORDS;
        private String PAT_NAME;
        private String ATTEND_DR_SIGN;
        private String DEPT_NAME;
        private String SICKROOM_CODE;
        private String WARD_NAME;
        private String INHOSP_INDEX_NO;
        private String TCM_DOSE_METHOD;
        /**
         * Stored as given with no date format enforced, so ordering or comparing rounds needs
         * parsing by the caller.
         */
        private String ROUNDS_DATE_TIME;
        private String RECORD_SIGN;
        private String ORDER_CONTENT;
        private String CHIEF_DR_SIGN;
        private String TCM_DECOCTING_METHOD;
        private String PAT_ID_NUMBER;
        private String BED_CODE;
        /**
         * Kept as text like SIGN_DATE and ROUNDS_DATE_TIME, with no format check.
         */
        private String DATE_BIRTH;

        public String getSIGN_DATE() {
            return SIGN_DATE;
        }

        /**
         * Setters accept null and empty strings without complaint and simply overwrite the
         * previous value.
         */
        public void setSIGN_DATE(String SIGN_DATE) {
            this.SIGN_DATE = SIGN_DATE;
        }

        public String getPHYSI_SEX_CODE() {
            return PHYSI_SEX_CODE;
        }

        public void setPHYSI_SEX_CODE(String PHYSI_SEX_CODE) {
            this.PHYSI_SEX_CODE = PHYSI_SEX_CODE;
        }

        public String getSYMPTOM_GIST() {
            return SYMPTOM_GIST;
        }

        public void setSYMPTOM_GIST(String SYMPTOM_GIST) {
            this.SYMPTOM_GIST = SYMPTOM_GIST;
        }

        public String getTCM_FOUR_DIAG_RESULT() {
            return TCM_FOUR_DIAG_RESULT;
        }

        public void setTCM_FOUR_DIAG_RESULT(String TCM_FOUR_DIAG_RESULT) {
            this.TCM_FOUR_DIAG_RESULT = TCM_FOUR_DIAG_RESULT;
        }

        public String getAGE_YEAR() {
            return AGE_YEAR;
        }

        public void setAGE_YEAR(String AGE_YEAR) {
            this.AGE_YEAR = AGE_YEAR;
        }

        public String getAGE() {
            return AGE;
        }

        public void setAGE(String AGE) {
            this.AGE = AGE;
        }

        public String getTREAT_PLAN() {
            return TREAT_PLAN;
        }

        public void setTREAT_PLAN(String TREAT_PLAN) {
            this.TREAT_PLAN = TREAT_PLAN;
        }

        public String getWARD_ROUND_RECORDS() {
            return WARD_ROUND_RECORDS;
        }

        public void setWARD_ROUND_RECORDS(String WARD_ROUND_RECORDS) {
            this.WARD_ROUND_RECORDS = WARD_ROUND_RECORDS;
        }

        public String getPAT_NAME() {
            return PAT_NAME;
        }

        public void setPAT_NAME(String PAT_NAME) {
            this.PAT_NAME = PAT_NAME;
        }

        public String getATTEND_DR_SIGN() {
            return ATTEND_DR_SIGN;
        }

        public void setATTEND_DR_SIGN(String ATTEND_DR_SIGN) {
            this.ATTEND_DR_SIGN = ATTEND_DR_SIGN;
        }

        public String getDEPT_NAME() {
            return DEPT_NAME;
        }

        public void setDEPT_NAME(String DEPT_NAME) {
            this.DEPT_NAME = DEPT_NAME;
        }

        public String getSICKROOM_CODE() {
            return SICKROOM_CODE;
        }

        public void setSICKROOM_CODE(String SICKROOM_CODE) {
            this.SICKROOM_CODE = SICKROOM_CODE;
        }

        public String getWARD_NAME() {
            return WARD_NAME;
        }

        public void setWARD_NAME(String WARD_NAME) {
            this.WARD_NAME = WARD_NAME;
        }

        public String getINHOSP_INDEX_NO() {
            return INHOSP_INDEX_NO;
        }

        public void setINHOSP_INDEX_NO(String INHOSP_INDEX_NO) {
            this.INHOSP_INDEX_NO = INHOSP_INDEX_NO;
        }

        public String getTCM_DOSE_METHOD() {
            return TCM_DOSE_METHOD;
        }

        public void setTCM_DOSE_METHOD(String TCM_DOSE_METHOD) {
            this.TCM_DOSE_METHOD = TCM_DOSE_METHOD;
        }

        public String getROUNDS_DATE_TIME() {
            return ROUNDS_DATE_TIME;
        }

        public void setROUNDS_DATE_TIME(String ROUNDS_DATE_TIME) {
            this.ROUNDS_DATE_TIME = ROUNDS_DATE_TIME;
        }

        public String getRECORD_SIGN() {
            return RECORD_SIGN;
        }

        public void setRECORD_SIGN(String RECORD_SIGN) {
            this.RECORD_SIGN = RECORD_SIGN;
        }

        public String getORDER_CONTENT() {
            return ORDER_CONTENT;
        }

        public void setORDER_CONTENT(String ORDER_CONTENT) {
            this.ORDER_CONTENT = ORDER_CONTENT;
        }

        public String getCHIEF_DR_SIGN() {
            return CHIEF_DR_SIGN;
        }

        public void setCHIEF_DR_SIGN(String CHIEF_DR_SIGN) {
            this.CHIEF_DR_SIGN = CHIEF_DR_SIGN;
        }

        public String getTCM_DECOCTING_METHOD() {
            return TCM_DECOCTING_METHOD;
        }

        public void setTCM_DECOCTING_METHOD(String TCM_DECOCTING_METHOD) {
            this.TCM_DECOCTING_METHOD = TCM_DECOCTING_METHOD;
        }

        public String getPAT_ID_NUMBER() {
            return PAT_ID_NUMBER;
        }

        public void setPAT_ID_NUMBER(String PAT_ID_NUMBER) {
            this.PAT_ID_NUMBER = PAT_ID_NUMBER;
        }

        public String getBED_CODE() {
            return BED_CODE;
        }

        public void setBED_CODE(String BED_CODE) {
            this.BED_CODE = BED_CODE;
        }

        public String getDATE_BIRTH() {
            return DATE_BIRTH;
        }

        public void setDATE_BIRTH(String DATE_BIRTH) {
            this.DATE_BIRTH = DATE_BIRTH;
        }
    }
}
