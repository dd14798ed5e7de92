/*
 * Models the admission-record part of a case-detail response: a result type extending HttpResult
 * carries one DetailBean, and that bean holds the record's values as plain String fields, each
 * behind a getter and setter. No method converts, checks or combines values; each accessor only
 * stores or returns the one reference it is given. Callers read through getDetail() and then the
 * bean's getters, so the only state shared between the two classes is the single detail reference.
 * No call order is required, but until something calls setDetail the chain stops at null.
 */
package com.soltebex.wxgeriatric_doctor.patients.model;

import com.soltebex.txutils.network.model.HttpResult;

/**
 * more######CaseDetail####入院记录
 */
public class CaseDetailAdmission extends HttpResult{

    /**
     * Sole link from the result to its record; starts as null, so every read path must handle a
     * result whose detail was never set.
     */
    private DetailBean detail;

    /**
     * Returns the held reference, not a copy, so changes made through the returned bean are seen
     * by every later caller of this method; returns null when nothing was set.
     */
    public DetailBean getDetail() {
        return detail;
    }

    /**
     * Replaces the reference without checks; passing null is accepted and makes later getDetail
     * calls return null again.
     */
    public void setDetail(DetailBean detail) {
        this.detail = detail;
    }

    /**
     * Being a static nested class, a DetailBean can be created without a CaseDetailAdmission
     * instance and keeps no hidden link to one, so it can be built or handed around alone. It has
     * no synchronization, so sharing one instance across threads needs outside locking.
     */
    public static class DetailBean {
        /**
         * The address is stored as separate levels with no method that joins them, so any caller
         * building a full address must order the parts itself and decide what to do with levels
         * that are null.
         */
        private String ADDR_PROVINCE;
        private String ADDR_CITY;
        private String ADDR_COUNTY;
        private String ADDR_TOWNSHIP;
        private String ADDR_VILLAGE;
        private String ADDR_HOUSE_NO;
        /**
         * Identity values are kept exactly as received; nothing here trims, masks or checks them,
         * so any formatting or hiding before display is the caller's job.
         */
        private String PAT_NAME;
        private String PHYSI_SEX_CODE;
        /**
         * AGE and AGE_YEAR are independent strings; setting one never updates the other, so code
         * that shows an age must pick one and handle the other being null or different.
         */
        private String AGE;
        private String AGE_YEAR;
        private String BED_CODE;
        private String SICKROOM_CODE;
        private String WARD_NAME;
        /**
         * Dates are raw strings with no format enforced here; parsing them needs a pattern agreed
         * with whatever fills the bean, and a null or empty value must be handled before parsing.
         */
        private String ADMIT_DATE;
        /**
         * The sign fields hold whatever text was supplied for each signer; the bean does not tie
         * any of them to the dates or to one another.
         */
        private String INHOSP_DR_SIGN;
        private String RECEPT_TREAT_DR_SIGN;
        private String ADMIT_DIAG_CIS_POSITION;
        /**
         * Stored as a String rather than a boolean, so the meaning of its values is decided by the
         * caller, not here.
         */
        private String PAT_INFECTIOUS_FLAG;
        private String ATTEND_DR_SIGN;
        private String INHOSP_INDEX_NO;
        private String PAT_ID_NUMBER;
        private String SIGN_DATE;
        private String DEPT_NAME;
        /**
         * Vital-sign readings are strings, so arithmetic needs parsing first:
         * Double.parseDouble("120") gives 120.0, while a null value throws NullPointerException
         * and an empty string throws NumberFormatException.
         */
        private String SYSTOLIC_PRESSURE;
        private String P_E_DIASTOLIC_PRESSURE;
        private String P_E_TEMPERATURE;
        private String P_E_PULSE_RATE;
        private String P_E_BREATHING_RATE;
        private String P_E_HEIGHT;
        private String P_E_WEIGHT;
        /**
         * Free-text history and exam fields carry no length limit or encoding rule in this class;
         * long or multi-line text passes through unchanged.
         */
        private String ALLERGY_HISTORY;
        /**
         * Exam results are kept one string per area, with names used exactly as they stand; a
         * caller listing them must name each getter, since no collection or loop over them exists.
         */
        private String P_E_RESULT_GENERAL;
        private String P_E_RESULT_HO;
        private String P_E_RESULT_AEDEA;
        private String P_E_RESULT_SM;
        private String P_E_RESULT_BELLY;
        private String P_E_RESULT_SSLN;
        private String P_E_RESULT_LIMBS;
        private String P_E_CHEST_EXAM_RESULT;
        private String P_E_NECK_EXAM_RESULT;
        private String P_E_SPINE_EXAM_RESULT;
        private String P_E_NERVOUS_SYSTEM_EXAM_RESULT;
        private String P_E_RESULT_DESCR;
        /**
         * Current and past disease history are two separate fields; filling one leaves the other
         * untouched.
         */
        private String CURR_DISEASE_HISTORY;
        private String DISEASE_HISTORY;
        /**
         * The confirmed-diagnosis group pairs codes with names and a date, but nothing keeps a
         * code and its name in step; a setter may change one while the other keeps an older value.
         */
        private String CONFIRM_DIAG_DATE;
        private String CONFIRM_DIAG_WEST_CODE;
        private String CONFIRM_DIAG_WEST_NAME;
        private String CONFIRM_DIAG_TCM_CODE;
        private String CONFIRM_DIAG_TCM_NAME;
        private String CONFIRM_DIAG_TCM_SYMPTOM_CODE;
        private String CONFIRM_DIAG_TCM_SYNDROME_NAME;
        private String SPECIALTY_SITUATION;
        private String DISEASE_HISTORY_PRESENTER_NAME;
        private String STATEMENT_RELIABILITY;
        private String OCCUPATION_CATEG_CODE;
        private String CHIEF_DR_SIGN;
        private String CHIEF_DESCR;
        /**
         * The revised-diagnosis values form their own group with its own date; they do not
         * overwrite the confirmed or PRNA values, so a caller deciding which diagnosis to show
         * must compare the groups itself.
         */
        private String REVISED_DIAG_DATE;
        private String REVISED_DIAG_TMC_DISEASE_NAME;
        private String REVISED_DIAG_WEST_NAME;
        private String REVISED_DIAG_TCM_SYMPTOM_NAME;
        private String REVISED_DIAG_TCM_SYNDROME_CODE;
        private String AUXILIARY_EXAM_RESULT;
        private String MARITAL_STATUS_CODE;
        private String PERSONAL_HISTORY;
        private String FAMILY_HISTORY;
        private String INFECT_DISEASE_HISTORY;
        private String METACHYSIS_HISTORY;
        private String OBSTETRICAL_HISTORY;
        private String MENSTRUAL_HISTORY;
        /**
         * The supplementary diagnosis keeps code, name and date as three independent strings that
         * may each be null on their own.
         */
        private String SUPPLEMENTARY_DIAG_CODE;
        private String SUPPLEMENTARY_DIAG_NAME;
        private String SUPPLEMENTARY_DIAG_DATE;
        private String TCM_FOUR_DIAG_RESULT;
        private String GENERAL_HEALTH_MARK;
        /**
         * The PRNA values are a further diagnosis group, kept apart from the confirmed and revised
         * ones, with names used as they stand.
         */
        private String PRNA_DIAG_DATE;
        private String PRNA_DIAG_WEST_CODE;
        private String PRNA_DIAG_WESTERN_MEDICINE;
        private String PRNA_DIAG_TCM_CODE;
        private String PRNA_DIAG_TCM_NONAG_NAME;
        private String PRNA_DIAG_TCM_SYNDROME_CODE;
        private String REVISED_DIAG_TCM_NONAG_CODE;
        private String REVISED_DIAG_WEST_CODE;
        /**
         * The last two history fields follow the same rule as the others: text in, same text out.
         */
        private String SURGERY_HISTORY;
        private String VACCINE_HISTORY;

        /**
         * Each accessor keeps the field name unchanged after get or set, so the upper-case,
         * underscore form is the public name. Under java.beans.Introspector naming,
         * "SYSTOLIC_PRESSURE" starts with two capitals and stays "SYSTOLIC_PRESSURE" as a property
         * name.
         */
        public String getSYSTOLIC_PRESSURE() {
            return SYSTOLIC_PRESSURE;
        }

        /**
         * Any String is accepted, including null, empty or non-numeric text; there is no range
         * check on the reading.
         */
        public void setSYSTOLIC_PRESSURE(String SYSTOLIC_PRESSURE) {
            this.SYSTOLIC_PRESSURE = SYSTOLIC_PRESSURE;
        }

        public String getPHYSI_SEX_CODE() {
            return PHYSI_SEX_CODE;
        }

        public void setPHYSI_SEX_CODE(String PHYSI_SEX_CODE) {
            this.PHYSI_SEX_CODE = PHYSI_SEX_CODE;
        }

        /**
         * Under java.beans.Introspector rules this getter yields the property "p_E_TEMPERATURE",
         * because the second character of "P_E_TEMPERATURE" is not an upper-case letter, so the
         * first is lower-cased. Tools that match by bean property will see that name, while tools
         * that read the field see "P_E_TEMPERATURE".
         */
        public String getP_E_TEMPERATURE() {
            return P_E_TEMPERATURE;
        }

        public void setP_E_TEMPERATURE(String P_E_TEMPERATURE) {
            this.P_E_TEMPERATURE = P_E_TEMPERATURE;
        }

        /**
         * Returns the stored text as is; turning "78" into a number needs Integer.parseInt, which
         * throws NumberFormatException for "" or non-digits.
         */
        public String getAGE_YEAR() {
            return AGE_YEAR;
        }

        public void setAGE_YEAR(String AGE_YEAR) {
            this.AGE_YEAR = AGE_YEAR;
        }

        /**
         * This signer value is independent of the other sign fields and of SIGN_DATE.
         */
        public String getRECEPT_TREAT_DR_SIGN() {
            return RECEPT_TREAT_DR_SIGN;
        }

        public void setRECEPT_TREAT_DR_SIGN(String RECEPT_TREAT_DR_SIGN) {
            this.RECEPT_TREAT_DR_SIGN = RECEPT_TREAT_DR_SIGN;
        }

        public String getADMIT_DIAG_CIS_POSITION() {
            return ADMIT_DIAG_CIS_POSITION;
        }

        public void setADMIT_DIAG_CIS_POSITION(String ADMIT_DIAG_CIS_POSITION) {
            this.ADMIT_DIAG_CIS_POSITION = ADMIT_DIAG_CIS_POSITION;
        }

        public String getP_E_NERVOUS_SYSTEM_EXAM_RESULT() {
            return P_E_NERVOUS_SYSTEM_EXAM_RESULT;
        }

        public void setP_E_NERVOUS_SYSTEM_EXAM_RESULT(String P_E_NERVOUS_SYSTEM_EXAM_RESULT) {
            this.P_E_NERVOUS_SYSTEM_EXAM_RESULT = P_E_NERVOUS_SYSTEM_EXAM_RESULT;
        }

        public String getREVISED_DIAG_DATE() {
            return REVISED_DIAG_DATE;
        }

        public void setREVISED_DIAG_DATE(String REVISED_DIAG_DATE) {
            this.REVISED_DIAG_DATE = REVISED_DIAG_DATE;
        }

        public String getP_E_CHEST_EXAM_RESULT() {
            return P_E_CHEST_EXAM_RESULT;
        }

        public void setP_E_CHEST_EXAM_RESULT(String P_E_CHEST_EXAM_RESULT) {
            this.P_E_CHEST_EXAM_RESULT = P_E_CHEST_EXAM_RESULT;
        }

        public String getMARITAL_STATUS_CODE() {
            return MARITAL_STATUS_CODE;
        }

        public void setMARITAL_STATUS_CODE(String MARITAL_STATUS_CODE) {
            this.MARITAL_STATUS_CODE = MARITAL_STATUS_CODE;
        }

        /**
         * The diastolic value sits in its own field, apart from the systolic one, so the two must
         * be read and checked separately; neither setter touches the other.
         */
        public String getP_E_DIASTOLIC_PRESSURE() {
            return P_E_DIASTOLIC_PRESSURE;
        }

        public void setP_E_DIASTOLIC_PRESSURE(String P_E_DIASTOLIC_PRESSURE) {
            this.P_E_DIASTOLIC_PRESSURE = P_E_DIASTOLIC_PRESSURE;
        }

        public String getINFECT_DISEASE_HISTORY() {
            return INFECT_DISEASE_HISTORY;
        }

        public void setINFECT_DISEASE_HISTORY(String INFECT_DISEASE_HISTORY) {
            this.INFECT_DISEASE_HISTORY = INFECT_DISEASE_HISTORY;
        }

        public String getOBSTETRICAL_HISTORY() {
            return OBSTETRICAL_HISTORY;
        }

        public void setOBSTETRICAL_HISTORY(String OBSTETRICAL_HISTORY) {
            this.OBSTETRICAL_HISTORY = OBSTETRICAL_HISTORY;
        }

        public String getSPECIALTY_SITUATION() {
            return SPECIALTY_SITUATION;
        }

        public void setSPECIALTY_SITUATION(String SPECIALTY_SITUATION) {
            this.SPECIALTY_SITUATION = SPECIALTY_SITUATION;
        }

        public String getCONFIRM_DIAG_TCM_CODE() {
            return CONFIRM_DIAG_TCM_CODE;
        }

        public void setCONFIRM_DIAG_TCM_CODE(String CONFIRM_DIAG_TCM_CODE) {
            this.CONFIRM_DIAG_TCM_CODE = CONFIRM_DIAG_TCM_CODE;
        }

        /**
         * Bed, sickroom and ward are separate strings; a location label must be built by the
         * caller from all three.
         */
        public String getBED_CODE() {
            return BED_CODE;
        }

        public void setBED_CODE(String BED_CODE) {
            this.BED_CODE = BED_CODE;
        }

        public String getSUPPLEMENTARY_DIAG_NAME() {
            return SUPPLEMENTARY_DIAG_NAME;
        }

        public void setSUPPLEMENTARY_DIAG_NAME(String SUPPLEMENTARY_DIAG_NAME) {
            this.SUPPLEMENTARY_DIAG_NAME = SUPPLEMENTARY_DIAG_NAME;
        }

        public String getCHIEF_DESCR() {
            return CHIEF_DESCR;
        }

        public void setCHIEF_DESCR(String CHIEF_DESCR) {
            this.CHIEF_DESCR = CHIEF_DESCR;
        }

        public String getCONFIRM_DIAG_TCM_SYMPTOM_CODE() {
            return CONFIRM_DIAG_TCM_SYMPTOM_CODE;
        }

        public void setCONFIRM_DIAG_TCM_SYMPTOM_CODE(String CONFIRM_DIAG_TCM_SYMPTOM_CODE) {
            this.CONFIRM_DIAG_TCM_SYMPTOM_CODE = CONFIRM_DIAG_TCM_SYMPTOM_CODE;
        }

        public String getTCM_FOUR_DIAG_RESULT() {
            return TCM_FOUR_DIAG_RESULT;
        }

        public void setTCM_FOUR_DIAG_RESULT(String TCM_FOUR_DIAG_RESULT) {
            this.TCM_FOUR_DIAG_RESULT = TCM_FOUR_DIAG_RESULT;
        }

        public String getMETACHYSIS_HISTORY() {
            return METACHYSIS_HISTORY;
        }

        public void setMETACHYSIS_HISTORY(String METACHYSIS_HISTORY) {
            this.METACHYSIS_HISTORY = METACHYSIS_HISTORY;
        }

        public String getMENSTRUAL_HISTORY() {
            return MENSTRUAL_HISTORY;
        }

        public void setMENSTRUAL_HISTORY(String MENSTRUAL_HISTORY) {
            this.MENSTRUAL_HISTORY = MENSTRUAL_HISTORY;
        }

        public String getATTEND_DR_SIGN() {
            return ATTEND_DR_SIGN;
        }

        public void setATTEND_DR_SIGN(String ATTEND_DR_SIGN) {
            this.ATTEND_DR_SIGN = ATTEND_DR_SIGN;
        }

        public String getPAT_NAME() {
            return PAT_NAME;
        }

        public void setPAT_NAME(String PAT_NAME) {
            this.PAT_NAME = PAT_NAME;
        }

        public String getP_E_RESULT_LIMBS() {
            return P_E_RESULT_LIMBS;
        }

        public void setP_E_RESULT_LIMBS(String P_E_RESULT_LIMBS) {
            this.P_E_RESULT_LIMBS = P_E_RESULT_LIMBS;
        }

        /**
         * When joining address parts with +, a null part becomes the text "null": "A" + null gives
         * "Anull", so callers should test each part before joining.
         */
        public String getADDR_HOUSE_NO() {
            return ADDR_HOUSE_NO;
        }

        public void setADDR_HOUSE_NO(String ADDR_HOUSE_NO) {
            this.ADDR_HOUSE_NO = ADDR_HOUSE_NO;
        }

        public String getREVISED_DIAG_WEST_NAME() {
            return REVISED_DIAG_WEST_NAME;
        }

        public void setREVISED_DIAG_WEST_NAME(String REVISED_DIAG_WEST_NAME) {
            this.REVISED_DIAG_WEST_NAME = REVISED_DIAG_WEST_NAME;
        }

        public String getCONFIRM_DIAG_TCM_SYNDROME_NAME() {
            return CONFIRM_DIAG_TCM_SYNDROME_NAME;
        }

        public void setCONFIRM_DIAG_TCM_SYNDROME_NAME(String CONFIRM_DIAG_TCM_SYNDROME_NAME) {
            this.CONFIRM_DIAG_TCM_SYNDROME_NAME = CONFIRM_DIAG_TCM_SYNDROME_NAME;
        }

        public String getP_E_RESULT_SSLN() {
            return P_E_RESULT_SSLN;
        }

        public void setP_E_RESULT_SSLN(String P_E_RESULT_SSLN) {
            this.P_E_RESULT_SSLN = P_E_RESULT_SSLN;
        }

        public String getGENERAL_HEALTH_MARK() {
            return GENERAL_HEALTH_MARK;
        }

        public void setGENERAL_HEALTH_MARK(String GENERAL_HEALTH_MARK) {
            this.GENERAL_HEALTH_MARK = GENERAL_HEALTH_MARK;
        }

        public String getP_E_PULSE_RATE() {
            return P_E_PULSE_RATE;
        }

        public void setP_E_PULSE_RATE(String P_E_PULSE_RATE) {
            this.P_E_PULSE_RATE = P_E_PULSE_RATE;
        }

        public String getP_E_NECK_EXAM_RESULT() {
            return P_E_NECK_EXAM_RESULT;
        }

        public void setP_E_NECK_EXAM_RESULT(String P_E_NECK_EXAM_RESULT) {
            this.P_E_NECK_EXAM_RESULT = P_E_NECK_EXAM_RESULT;
        }

        public String getADDR_VILLAGE() {
            return ADDR_VILLAGE;
        }

        public void setADDR_VILLAGE(String ADDR_VILLAGE) {
            this.ADDR_VILLAGE = ADDR_VILLAGE;
        }

        public String getALLERGY_HISTORY() {
            return ALLERGY_HISTORY;
        }

        public void setALLERGY_HISTORY(String ALLERGY_HISTORY) {
            this.ALLERGY_HISTORY = ALLERGY_HISTORY;
        }

        /**
         * If read with Boolean.parseBoolean, only the text "true" in any case gives true; null,
         * empty or any other value gives false.
         */
        public String getPAT_INFECTIOUS_FLAG() {
            return PAT_INFECTIOUS_FLAG;
        }

        public void setPAT_INFECTIOUS_FLAG(String PAT_INFECTIOUS_FLAG) {
            this.PAT_INFECTIOUS_FLAG = PAT_INFECTIOUS_FLAG;
        }

        /**
         * The identity number is returned exactly as stored, with no masking; code that displays
         * or logs it decides how much to show.
         */
        public String getPAT_ID_NUMBER() {
            return PAT_ID_NUMBER;
        }

        public void setPAT_ID_NUMBER(String PAT_ID_NUMBER) {
            this.PAT_ID_NUMBER = PAT_ID_NUMBER;
        }

        public String getSUPPLEMENTARY_DIAG_CODE() {
            return SUPPLEMENTARY_DIAG_CODE;
        }

        public void setSUPPLEMENTARY_DIAG_CODE(String SUPPLEMENTARY_DIAG_CODE) {
            this.SUPPLEMENTARY_DIAG_CODE = SUPPLEMENTARY_DIAG_CODE;
        }

        public String getSUPPLEMENTARY_DIAG_DATE() {
            return SUPPLEMENTARY_DIAG_DATE;
        }

        public void setSUPPLEMENTARY_DIAG_DATE(String SUPPLEMENTARY_DIAG_DATE) {
            this.SUPPLEMENTARY_DIAG_DATE = SUPPLEMENTARY_DIAG_DATE;
        }

        public String getSIGN_DATE() {
            return SIGN_DATE;
        }

        public void setSIGN_DATE(String SIGN_DATE) {
            this.SIGN_DATE = SIGN_DATE;
        }

        /**
         * Height and weight are strings with no unit attached; a parse such as
         * Double.parseDouble("170") gives 170.0, and the unit must be known from outside this
         * class.
         */
        public String getP_E_HEIGHT() {
            return P_E_HEIGHT;
        }

        public void setP_E_HEIGHT(String P_E_HEIGHT) {
            this.P_E_HEIGHT = P_E_HEIGHT;
        }

        public String getDEPT_NAME() {
            return DEPT_NAME;
        }

        public void setDEPT_NAME(String DEPT_NAME) {
            this.DEPT_NAME = DEPT_NAME;
        }

        public String getFAMILY_HISTORY() {
            return FAMILY_HISTORY;
        }

        public void setFAMILY_HISTORY(String FAMILY_HISTORY) {
            this.FAMILY_HISTORY = FAMILY_HISTORY;
        }

        public String getPRNA_DIAG_TCM_NONAG_NAME() {
            return PRNA_DIAG_TCM_NONAG_NAME;
        }

        public void setPRNA_DIAG_TCM_NONAG_NAME(String PRNA_DIAG_TCM_NONAG_NAME) {
            this.PRNA_DIAG_TCM_NONAG_NAME = PRNA_DIAG_TCM_NONAG_NAME;
        }

        /**
         * The sickroom code and ward name are set by separate calls; the bean does not check that
         * they describe the same place.
         */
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

        /**
         * The top address level; like the rest it may be null even when lower levels are filled,
         * since each setter stands alone.
         */
        public String getADDR_PROVINCE() {
            return ADDR_PROVINCE;
        }

        public void setADDR_PROVINCE(String ADDR_PROVINCE) {
            this.ADDR_PROVINCE = ADDR_PROVINCE;
        }

        public String getPERSONAL_HISTORY() {
            return PERSONAL_HISTORY;
        }

        public void setPERSONAL_HISTORY(String PERSONAL_HISTORY) {
            this.PERSONAL_HISTORY = PERSONAL_HISTORY;
        }

        public String getADDR_CITY() {
            return ADDR_CITY;
        }

        public void setADDR_CITY(String ADDR_CITY) {
            this.ADDR_CITY = ADDR_CITY;
        }

        public String getCONFIRM_DIAG_WEST_NAME() {
            return CONFIRM_DIAG_WEST_NAME;
        }

        public void setCONFIRM_DIAG_WEST_NAME(String CONFIRM_DIAG_WEST_NAME) {
            this.CONFIRM_DIAG_WEST_NAME = CONFIRM_DIAG_WEST_NAME;
        }

        public String getVACCINE_HISTORY() {
            return VACCINE_HISTORY;
        }

        public void setVACCINE_HISTORY(String VACCINE_HISTORY) {
            this.VACCINE_HISTORY = VACCINE_HISTORY;
        }

        /**
         * The PRNA western value has its own code field, set apart; changing one leaves the other
         * as it was.
         */
        public String getPRNA_DIAG_WESTERN_MEDICINE() {
            return PRNA_DIAG_WESTERN_MEDICINE;
        }

        public void setPRNA_DIAG_WESTERN_MEDICINE(String PRNA_DIAG_WESTERN_MEDICINE) {
            this.PRNA_DIAG_WESTERN_MEDICINE = PRNA_DIAG_WESTERN_MEDICINE;
        }

        public String getPRNA_DIAG_DATE() {
            return PRNA_DIAG_DATE;
        }

        public void setPRNA_DIAG_DATE(String PRNA_DIAG_DATE) {
            this.PRNA_DIAG_DATE = PRNA_DIAG_DATE;
        }

        public String getADDR_COUNTY() {
            return ADDR_COUNTY;
        }

        public void setADDR_COUNTY(String ADDR_COUNTY) {
            this.ADDR_COUNTY = ADDR_COUNTY;
        }

        public String getREVISED_DIAG_TCM_SYNDROME_CODE() {
            return REVISED_DIAG_TCM_SYNDROME_CODE;
        }

        public void setREVISED_DIAG_TCM_SYNDROME_CODE(String REVISED_DIAG_TCM_SYNDROME_CODE) {
            this.REVISED_DIAG_TCM_SYNDROME_CODE = REVISED_DIAG_TCM_SYNDROME_CODE;
        }

        public String getPRNA_DIAG_WEST_CODE() {
            return PRNA_DIAG_WEST_CODE;
        }

        public void setPRNA_DIAG_WEST_CODE(String PRNA_DIAG_WEST_CODE) {
            this.PRNA_DIAG_WEST_CODE = PRNA_DIAG_WEST_CODE;
        }

        public String getP_E_RESULT_DESCR() {
            return P_E_RESULT_DESCR;
        }

        public void setP_E_RESULT_DESCR(String P_E_RESULT_DESCR) {
            this.P_E_RESULT_DESCR = P_E_RESULT_DESCR;
        }

        public String getPRNA_DIAG_TCM_SYNDROME_CODE() {
            return PRNA_DIAG_TCM_SYNDROME_CODE;
        }

        public void setPRNA_DIAG_TCM_SYNDROME_CODE(String PRNA_DIAG_TCM_SYNDROME_CODE) {
            this.PRNA_DIAG_TCM_SYNDROME_CODE = PRNA_DIAG_TCM_SYNDROME_CODE;
        }

        public String getREVISED_DIAG_TCM_SYMPTOM_NAME() {
            return REVISED_DIAG_TCM_SYMPTOM_NAME;
        }

        public void setREVISED_DIAG_TCM_SYMPTOM_NAME(String REVISED_DIAG_TCM_SYMPTOM_NAME) {
            this.REVISED_DIAG_TCM_SYMPTOM_NAME = REVISED_DIAG_TCM_SYMPTOM_NAME;
        }

        /**
         * The current-illness text is returned as stored; an empty string and null are different
         * results and may both occur.
         */
        public String getCURR_DISEASE_HISTORY() {
            return CURR_DISEASE_HISTORY;
        }

        public void setCURR_DISEASE_HISTORY(String CURR_DISEASE_HISTORY) {
            this.CURR_DISEASE_HISTORY = CURR_DISEASE_HISTORY;
        }

        public String getP_E_WEIGHT() {
            return P_E_WEIGHT;
        }

        public void setP_E_WEIGHT(String P_E_WEIGHT) {
            this.P_E_WEIGHT = P_E_WEIGHT;
        }

        public String getOCCUPATION_CATEG_CODE() {
            return OCCUPATION_CATEG_CODE;
        }

        public void setOCCUPATION_CATEG_CODE(String OCCUPATION_CATEG_CODE) {
            this.OCCUPATION_CATEG_CODE = OCCUPATION_CATEG_CODE;
        }

        public String getAUXILIARY_EXAM_RESULT() {
            return AUXILIARY_EXAM_RESULT;
        }

        public void setAUXILIARY_EXAM_RESULT(String AUXILIARY_EXAM_RESULT) {
            this.AUXILIARY_EXAM_RESULT = AUXILIARY_EXAM_RESULT;
        }

        /**
         * Returns the raw AGE text, which may carry units or be empty; nothing here checks it
         * against AGE_YEAR.
         */
        public String getAGE() {
            return AGE;
        }

        public void setAGE(String AGE) {
            this.AGE = AGE;
        }

        public String getDISEASE_HISTORY_PRESENTER_NAME() {
            return DISEASE_HISTORY_PRESENTER_NAME;
        }

        public void setDISEASE_HISTORY_PRESENTER_NAME(String DISEASE_HISTORY_PRESENTER_NAME) {
            this.DISEASE_HISTORY_PRESENTER_NAME = DISEASE_HISTORY_PRESENTER_NAME;
        }

        public String getSTATEMENT_RELIABILITY() {
            return STATEMENT_RELIABILITY;
        }

        public void setSTATEMENT_RELIABILITY(String STATEMENT_RELIABILITY) {
            this.STATEMENT_RELIABILITY = STATEMENT_RELIABILITY;
        }

        public String getP_E_RESULT_SM() {
            return P_E_RESULT_SM;
        }

        public void setP_E_RESULT_SM(String P_E_RESULT_SM) {
            this.P_E_RESULT_SM = P_E_RESULT_SM;
        }

        public String getCONFIRM_DIAG_TCM_NAME() {
            return CONFIRM_DIAG_TCM_NAME;
        }

        public void setCONFIRM_DIAG_TCM_NAME(String CONFIRM_DIAG_TCM_NAME) {
            this.CONFIRM_DIAG_TCM_NAME = CONFIRM_DIAG_TCM_NAME;
        }

        public String getCONFIRM_DIAG_WEST_CODE() {
            return CONFIRM_DIAG_WEST_CODE;
        }

        public void setCONFIRM_DIAG_WEST_CODE(String CONFIRM_DIAG_WEST_CODE) {
            this.CONFIRM_DIAG_WEST_CODE = CONFIRM_DIAG_WEST_CODE;
        }

        public String getREVISED_DIAG_WEST_CODE() {
            return REVISED_DIAG_WEST_CODE;
        }

        public void setREVISED_DIAG_WEST_CODE(String REVISED_DIAG_WEST_CODE) {
            this.REVISED_DIAG_WEST_CODE = REVISED_DIAG_WEST_CODE;
        }

        /**
         * The confirmed-diagnosis date is plain text, so ordering it against REVISED_DIAG_DATE
         * needs both parsed with the same pattern first.
         */
        public String getCONFIRM_DIAG_DATE() {
            return CONFIRM_DIAG_DATE;
        }

        public void setCONFIRM_DIAG_DATE(String CONFIRM_DIAG_DATE) {
            this.CONFIRM_DIAG_DATE = CONFIRM_DIAG_DATE;
        }

        public String getINHOSP_INDEX_NO() {
            return INHOSP_INDEX_NO;
        }

        public void setINHOSP_INDEX_NO(String INHOSP_INDEX_NO) {
            this.INHOSP_INDEX_NO = INHOSP_INDEX_NO;
        }

        public String getINHOSP_DR_SIGN() {
            return INHOSP_DR_SIGN;
        }

        public void setINHOSP_DR_SIGN(String INHOSP_DR_SIGN) {
            this.INHOSP_DR_SIGN = INHOSP_DR_SIGN;
        }

        public String getP_E_RESULT_BELLY() {
            return P_E_RESULT_BELLY;
        }

        public void setP_E_RESULT_BELLY(String P_E_RESULT_BELLY) {
            this.P_E_RESULT_BELLY = P_E_RESULT_BELLY;
        }

        public String getP_E_SPINE_EXAM_RESULT() {
            return P_E_SPINE_EXAM_RESULT;
        }

        public void setP_E_SPINE_EXAM_RESULT(String P_E_SPINE_EXAM_RESULT) {
            this.P_E_SPINE_EXAM_RESULT = P_E_SPINE_EXAM_RESULT;
        }

        public String getREVISED_DIAG_TCM_NONAG_CODE() {
            return REVISED_DIAG_TCM_NONAG_CODE;
        }

        public void setREVISED_DIAG_TCM_NONAG_CODE(String REVISED_DIAG_TCM_NONAG_CODE) {
            this.REVISED_DIAG_TCM_NONAG_CODE = REVISED_DIAG_TCM_NONAG_CODE;
        }

        public String getP_E_RESULT_GENERAL() {
            return P_E_RESULT_GENERAL;
        }

        public void setP_E_RESULT_GENERAL(String P_E_RESULT_GENERAL) {
            this.P_E_RESULT_GENERAL = P_E_RESULT_GENERAL;
        }

        public String getSURGERY_HISTORY() {
            return SURGERY_HISTORY;
        }

        public void setSURGERY_HISTORY(String SURGERY_HISTORY) {
            this.SURGERY_HISTORY = SURGERY_HISTORY;
        }

        public String getPRNA_DIAG_TCM_CODE() {
            return PRNA_DIAG_TCM_CODE;
        }

        public void setPRNA_DIAG_TCM_CODE(String PRNA_DIAG_TCM_CODE) {
            this.PRNA_DIAG_TCM_CODE = PRNA_DIAG_TCM_CODE;
        }

        /**
         * The admission date is returned unparsed; comparing two such strings with compareTo
         * orders them by characters, which matches time order only if both use the same
         * fixed-width format.
         */
        public String getADMIT_DATE() {
            return ADMIT_DATE;
        }

        public void setADMIT_DATE(String ADMIT_DATE) {
            this.ADMIT_DATE = ADMIT_DATE;
        }

        public String getCHIEF_DR_SIGN() {
            return CHIEF_DR_SIGN;
        }

        public void setCHIEF_DR_SIGN(String CHIEF_DR_SIGN) {
            this.CHIEF_DR_SIGN = CHIEF_DR_SIGN;
        }

        /**
         * The revised disease name is read and written only through this exact property name; a
         * caller using another spelling will not reach it.
         */
        public String getREVISED_DIAG_TMC_DISEASE_NAME() {
            return REVISED_DIAG_TMC_DISEASE_NAME;
        }

        public void setREVISED_DIAG_TMC_DISEASE_NAME(String REVISED_DIAG_TMC_DISEASE_NAME) {
            this.REVISED_DIAG_TMC_DISEASE_NAME = REVISED_DIAG_TMC_DISEASE_NAME;
        }

        public String getP_E_BREATHING_RATE() {
            return P_E_BREATHING_RATE;
        }

        public void setP_E_BREATHING_RATE(String P_E_BREATHING_RATE) {
            this.P_E_BREATHING_RATE = P_E_BREATHING_RATE;
        }

        public String getP_E_RESULT_AEDEA() {
            return P_E_RESULT_AEDEA;
        }

        public void setP_E_RESULT_AEDEA(String P_E_RESULT_AEDEA) {
            this.P_E_RESULT_AEDEA = P_E_RESULT_AEDEA;
        }

        public String getP_E_RESULT_HO() {
            return P_E_RESULT_HO;
        }

        public void setP_E_RESULT_HO(String P_E_RESULT_HO) {
            this.P_E_RESULT_HO = P_E_RESULT_HO;
        }

        public String getDISEASE_HISTORY() {
            return DISEASE_HISTORY;
        }

        public void setDISEASE_HISTORY(String DISEASE_HISTORY) {
            this.DISEASE_HISTORY = DISEASE_HISTORY;
        }

        public String getADDR_TOWNSHIP() {
            return ADDR_TOWNSHIP;
        }

        /**
         * Last of the setters; like all those shown it stores the given reference with no side
         * effect, so setting ADDR_TOWNSHIP changes no other address level.
         */
        public void setADDR_TOWNSHIP(String ADDR_TOWNSHIP) {
            this.ADDR_TOWNSHIP = ADDR_TOWNSHIP;
        }
    }
}
