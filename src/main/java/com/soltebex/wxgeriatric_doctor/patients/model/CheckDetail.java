/*
 * Holds the detail of one check as text: an HttpResult subtype wraps a single DetailBean whose
 * eight String fields are read and written through plain accessors. Nothing is parsed or
 * validated, so check_date and result keep whatever form they were set in, and both the detail and
 * each field stay null until set.
 */
package com.soltebex.wxgeriatric_doctor.patients.model;

import com.soltebex.txutils.network.model.HttpResult;

public class CheckDetail extends HttpResult {

    /**
     * Null until setDetail runs, so test it before dereferencing.
     */
    private DetailBean detail;

    public DetailBean getDetail() {
        return detail;
    }

    public void setDetail(DetailBean detail) {
        this.detail = detail;
    }

    /**
     * Static, so it can be built without an enclosing CheckDetail; field names use lower case with
     * underscores, and the accessors mirror them.
     */
    public static class DetailBean {

        private String check_name;
        private String categ_name;
        private String check_date;
        private String dept_name;
        private String descr;
        private String diag_name;
        /**
         * Held as free text, with no numeric or normal-range handling here.
         */
        private String result;
        private String doctor_name;

        public String getDoctor_name() {
            return doctor_name;
        }

        public void setDoctor_name(String doctor_name) {
            this.doctor_name = doctor_name;
        }

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }


        public String getCheck_name() {
            return check_name;
        }

        public void setCheck_name(String check_name) {
            this.check_name = check_name;
        }

        public String getCateg_name() {
            return categ_name;
        }

        public void setCateg_name(String categ_name) {
            this.categ_name = categ_name;
        }

        public String getCheck_date() {
            return check_date;
        }

        public void setCheck_date(String check_date) {
            this.check_date = check_date;
        }

        public String getDept_name() {
            return dept_name;
        }

        public void setDept_name(String dept_name) {
            this.dept_name = dept_name;
        }

        public String getDescr() {
            return descr;
        }

        public void setDescr(String descr) {
            this.descr = descr;
        }

        public String getDiag_name() {
            return diag_name;
        }

        public void setDiag_name(String diag_name) {
            this.diag_name = diag_name;
        }
    }
}
