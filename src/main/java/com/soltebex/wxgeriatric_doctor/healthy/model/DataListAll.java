/*
 * Reply body for a health item's full reading list. data_list may be null, which
 * HealthDataAllActivity treats as an empty list. Each reading carries its value, time and
 * assessment as strings.
 */
package com.soltebex.wxgeriatric_doctor.healthy.model;

import com.soltebex.txutils.network.model.HttpResult;

import java.util.List;

/**
 * Every reading of a health item, newest first, with the assessment of each.
 */
public class DataListAll extends HttpResult {
    private List<DataListBean> data_list;

    public List<DataListBean> getData_list() {
        return data_list;
    }

    public static class DataListBean {
        private String data;
        private String time;
        private String result;

        public String getData() {
            return data;
        }

        public String getTime() {
            return time;
        }

        public String getResult() {
            return result;
        }
    }
}
