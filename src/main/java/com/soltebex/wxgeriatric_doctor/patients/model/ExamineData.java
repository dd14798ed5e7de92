/*
 * Holds parsed examination reports from record/examine_list or record/examine_search. Rows are
 * Serializable, so they can travel in Intent extras. A row's electr_no is what
 * record/examine_detail takes to fetch its results.
 */
package com.soltebex.wxgeriatric_doctor.patients.model;

import com.soltebex.txutils.network.model.HttpResult;

import java.io.Serializable;
import java.util.List;

/**
 * A patient's examination (检验) reports. A search by an indicator's name also gives, for each
 * report, that indicator's result and unit.
 */
public class ExamineData extends HttpResult {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean implements Serializable {
        private String electr_no;
        private String report_name;
        private String examine_date;
        private String type;
        /**
         * Result and unit belong to the searched indicator, not to the report as a whole.
         */
        private String result;
        private String unit;

        public String getElectr_no() {
            return electr_no;
        }

        public String getReport_name() {
            return report_name;
        }

        public String getExamine_date() {
            return examine_date;
        }

        public String getType() {
            return type;
        }

        public String getResult() {
            return result;
        }

        public String getUnit() {
            return unit;
        }
    }
}
