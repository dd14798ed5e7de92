/*
 * Carries a list of order entries inside an HttpResult subtype; each entry holds a doctor name,
 * item name, type name, patient id and order date as plain text.
 */
package com.soltebex.wxgeriatric_doctor.patients.model;

import com.soltebex.txutils.network.model.HttpResult;

import java.io.Serializable;
import java.util.List;

public class OrderData extends HttpResult {


    /**
     * Null until setList is called, and the getter hands back the same list object, so edits to it
     * change this response.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Not declared static, so each ListBean is an inner instance bound to an enclosing OrderData
     * and can only be created through one, unlike CaseList.ListBean.
     */
    public class ListBean implements Serializable {

        private String doctor_name;
        private String item_name;
        private String type_name;
        private String patient_id;
        private String order_date;

        public String getDoctor_name() {
            return doctor_name;
        }

        public void setDoctor_name(String doctor_name) {
            this.doctor_name = doctor_name;
        }

        public String getItem_name() {
            return item_name;
        }

        public void setItem_name(String item_name) {
            this.item_name = item_name;
        }

        public String getType_name() {
            return type_name;
        }

        public void setType_name(String type_name) {
            this.type_name = type_name;
        }

        public String getPatient_id() {
            return patient_id;
        }

        public void setPatient_id(String patient_id) {
            this.patient_id = patient_id;
        }

        public String getOrder_date() {
            return order_date;
        }

        public void setOrder_date(String order_date) {
            this.order_date = order_date;
        }
    }
}
