/*
 * Holds the parsed reply of record/order_detail, which is asked for by patient_id and order_date:
 * each order item's name and date.
 */
package com.soltebex.wxgeriatric_doctor.patients.model;

import com.soltebex.txutils.network.model.HttpResult;

import java.util.List;

/**
 * The orders (医嘱) of one day.
 */
public class OrderDetail extends HttpResult {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String item_name;
        private String order_date;

        public String getItem_name() {
            return item_name;
        }

        public String getOrder_date() {
            return order_date;
        }
    }
}
