package com.soltebex.wxgeriatric_doctor.healthy.model;

import com.soltebex.txutils.network.model.HttpResult;

import java.io.Serializable;
import java.util.List;

/**
 * The health items recorded for a patient; child lists an item's parts (such as the two pressures
 * of blood pressure).
 */
public class HealthType extends HttpResult {
    private List<HealthListBean> health_list;

    public List<HealthListBean> getHealth_list() {
        return health_list;
    }

    /**
     * Serializable so that it can travel in an intent as the "healthyQuery" extra.
     */
    public static class HealthListBean implements Serializable {
        /**
         * Sent to the server as "hid".
         */
        private int id;
        private String name;
        private String default_unit;
        /**
         * May be null for an item without parts.
         */
        private List<String> child;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getDefault_unit() {
            return default_unit;
        }

        public List<String> getChild() {
            return child;
        }
    }
}
