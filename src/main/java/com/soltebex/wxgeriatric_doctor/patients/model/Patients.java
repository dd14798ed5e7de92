/*
 * Holds a parsed patient list from patient/query or patient/search. Each row carries the patient's
 * identity and contact details, plus the membership it comes from. patient/destroy takes that
 * membership's g_patient_id as id, together with group_id, to remove the patient from the group.
 */
package com.soltebex.wxgeriatric_doctor.patients.model;

import com.soltebex.txutils.network.model.HttpResult;

import java.io.Serializable;
import java.util.List;

/**
 * A list of patients; g_patient_id and group_id tell which group membership a row stands for.
 */
public class Patients extends HttpResult {
    private List<PatientsBean> patients;

    public List<PatientsBean> getPatients() {
        return patients;
    }

    /**
     * Serializable, so a row can be passed to another screen in Intent extras.
     */
    public static class PatientsBean implements Serializable {
        /**
         * An int here, while ChangeGroup.GroupsBean stores patient_uid as a String, so a value
         * passed between them has to be converted.
         */
        private int patient_uid;
        private String patient_name;
        private String avatar;
        private int gender;
        private int age;
        private String card_number;
        private String phone;
        /**
         * The id of this group membership, not of the patient; it is the id patient/destroy takes.
         */
        private int g_patient_id;
        private int group_id;

        public int getPatient_uid() {
            return patient_uid;
        }

        public String getPatient_name() {
            return patient_name;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getGender() {
            return gender;
        }

        public int getAge() {
            return age;
        }

        public String getCard_number() {
            return card_number;
        }

        public String getPhone() {
            return phone;
        }

        public int getG_patient_id() {
            return g_patient_id;
        }

        public int getGroup_id() {
            return group_id;
        }
    }
}
