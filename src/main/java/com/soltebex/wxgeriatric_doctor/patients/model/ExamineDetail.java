/*
 * Holds the parsed results of one examination from record/examine_detail: one row per indicator,
 * with its value, unit, reference range and direction flag.
 */
package com.soltebex.wxgeriatric_doctor.patients.model;

import com.soltebex.txutils.network.model.HttpResult;

import java.util.List;

/**
 * The results of one examination; normal is "↑", "↓" or "" for a value above, below or inside its
 * range.
 */
public class ExamineDetail extends HttpResult {
    private List<DetailBean> detail;

    public List<DetailBean> getDetail() {
        return detail;
    }

    public static class DetailBean {
        private String name;
        private String result;
        private String normal;
        private String unit;
        /**
         * The reference range is kept as the text the server sends, not split into bounds.
         */
        private String range;

        public String getName() {
            return name;
        }

        public String getResult() {
            return result;
        }

        public String getNormal() {
            return normal;
        }

        public String getUnit() {
            return unit;
        }

        public String getRange() {
            return range;
        }
    }
}
