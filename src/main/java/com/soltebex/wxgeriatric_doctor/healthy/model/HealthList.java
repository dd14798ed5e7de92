/*
 * Reply body for one period of a health item. There is one ListBean per series, for example each
 * part of a multi-part item. Each ListBean holds the series name, its max, min and average, and
 * the averaged points over time. Every value is kept as a string, and any list may be null if the
 * reply leaves it out.
 */
package com.soltebex.wxgeriatric_doctor.healthy.model;

import com.soltebex.txutils.network.model.HttpResult;

import java.util.List;

/**
 * One period of a health item: per series its max, min and average and its averaged points.
 */
public class HealthList extends HttpResult {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String health_name;
        private String max_value;
        private String min_value;
        private String avg_value;
        /**
         * Each point pairs a time with its average value, both as strings.
         */
        private List<DataListBean> data_list;

        public String getHealth_name() {
            return health_name;
        }

        public String getMax_value() {
            return max_value;
        }

        public String getMin_value() {
            return min_value;
        }

        public String getAvg_value() {
            return avg_value;
        }

        public List<DataListBean> getData_list() {
            return data_list;
        }

        public static class DataListBean {
            private String time;
            private String avg_value;

            public String getTime() {
                return time;
            }

            public String getAvg_value() {
                return avg_value;
            }
        }
    }
}
