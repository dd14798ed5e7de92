/*
 * Carries the doctor's contact groups from the server together with the selection state used while
 * recipients are picked. Each ContactsBean is a group with its patients. The group's tag and
 * expend, and each patient's tag, are changed only through setters. Both levels are Serializable,
 * so the whole structure, with its checks, can be passed between screens.
 */
package com.soltebex.wxgeriatric_doctor.questionnaire.model;

import com.soltebex.txutils.network.model.HttpResult;

import java.io.Serializable;
import java.util.List;

/**
 * The doctor's contact groups with their patients. tag (1 checked, -1 not) and expend (1 when a
 * patient of the group is checked) are kept on the device while contacts are picked.
 */
public class Contact extends HttpResult {
    private List<ContactsBean> contacts;

    public List<ContactsBean> getContacts() {
        return contacts;
    }

    public static class ContactsBean implements Serializable {
        private int group_id;
        private String group_name;
        /**
         * This is null when the server sends no contact list for the group.
         */
        private List<ContactBean> contact;
        /**
         * The field starts at -1, meaning unchecked, so a freshly loaded group is not checked even
         * though an int field would otherwise default to 0.
         */
        private int tag = -1;
        /**
         * The default of 0 means no patient of the group is checked yet.
         */
        private int expend;

        public int getGroup_id() {
            return group_id;
        }

        public String getGroup_name() {
            return group_name;
        }

        public List<ContactBean> getContact() {
            return contact;
        }

        public int getTag() {
            return tag;
        }

        public void setTag(int tag) {
            this.tag = tag;
        }

        public int getExpend() {
            return expend;
        }

        public void setExpend(int expend) {
            this.expend = expend;
        }

        /**
         * A patient row. group_id repeats the owning group's id. group_id, g_patient_id, uid and
         * name have setters, while phone, avatar, gender and age are read-only here.
         */
        public static class ContactBean implements Serializable {
            private int patient_uid;
            private String patient_name;
            private String phone;
            private String avatar;
            private int gender;
            private int age;
            private int group_id;
            private int g_patient_id;
            /**
             * This uses the same -1 unchecked default as the group's tag. Neither the group's tag
             * nor its expend changes when this one does, so the caller must keep them in step.
             */
            private int tag = -1;

            public int getPatient_uid() {
                return patient_uid;
            }

            public void setPatient_uid(int patient_uid) {
                this.patient_uid = patient_uid;
            }

            public String getPatient_name() {
                return patient_name;
            }

            public void setPatient_name(String patient_name) {
                this.patient_name = patient_name;
            }

            public String getPhone() {
                return phone;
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

            public int getGroup_id() {
                return group_id;
            }

            public void setGroup_id(int group_id) {
                this.group_id = group_id;
            }

            public int getG_patient_id() {
                return g_patient_id;
            }

            public void setG_patient_id(int g_patient_id) {
                this.g_patient_id = g_patient_id;
            }

            public int getTag() {
                return tag;
            }

            public void setTag(int tag) {
                this.tag = tag;
            }
        }
    }
}
