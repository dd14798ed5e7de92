/*
 * Holds the parsed reply of group/query: one row per group, with its id, name and patient count
 * num. group_id is the value the group and patient calls take as id or group_id.
 */
package com.soltebex.wxgeriatric_doctor.patients.model;

import com.soltebex.txutils.network.model.HttpResult;

import java.util.List;

/**
 * The doctor's patient groups with their sizes.
 */
public class PatientGroup extends HttpResult {
    private List<DoctorGroupsBean> doctor_groups;

    public List<DoctorGroupsBean> getDoctor_groups() {
        return doctor_groups;
    }

    public static class DoctorGroupsBean {
        private int group_id;
        private String group_name;
        private int num;

        public int getGroup_id() {
            return group_id;
        }

        public String getGroup_name() {
            return group_name;
        }

        public int getNum() {
            return num;
        }
    }
}
