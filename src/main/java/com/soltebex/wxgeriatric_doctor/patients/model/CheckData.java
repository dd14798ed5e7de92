/*
 * Holds a parsed list of check reports. Each row's electr_no is the value the record/check_detail
 * request takes to fetch that report.
 */
package com.soltebex.wxgeriatric_doctor.patients.model;

import com.soltebex.txutils.network.model.HttpResult;

import java.util.List;

/**
 * A patient's check (检查) reports; type "1" outpatient, "2" inpatient.
 */
public class CheckData extends HttpResult {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One report: its name, date and outpatient or inpatient type.
     */
    public static class ListBean {
        private String electr_no;
        private String check_name;
        private String check_date;
        private String type;

        public String getElectr_no() {
            return electr_no;
        }

        public String getCheck_name() {
            return check_name;
        }

        public String getCheck_date() {
            return check_date;
        }

        public String getType() {
            return type;
        }
    }
}
