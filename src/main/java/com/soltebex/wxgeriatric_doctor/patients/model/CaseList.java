/*
 * Carries a list of entries, each giving a treatment date, a type and an in-hospital index as
 * text; the outer object is an HttpResult holding that list.
 */
package com.soltebex.wxgeriatric_doctor.patients.model;

import com.soltebex.txutils.network.model.HttpResult;

import java.io.Serializable;
import java.util.List;

public class CaseList extends HttpResult {


    /**
     * Null until set, and an empty list and a null list are different states that callers must
     * both handle.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Static and Serializable, so an entry can exist and be serialized without its enclosing
     * CaseList.
     */
    public static class ListBean implements Serializable{

        private String treatment_date;
        private String type;
        private String inhosp_index;

        public String getTreatment_date() {
            return treatment_date;
        }

        public void setTreatment_date(String treatment_date) {
            this.treatment_date = treatment_date;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getInhosp_index() {
            return inhosp_index;
        }

        public void setInhosp_index(String inhosp_index) {
            this.inhosp_index = inhosp_index;
        }
    }
}
