package com.soltebex.wxgeriatric_doctor.patients.model;

import com.soltebex.txutils.network.model.HttpResult;

import java.io.Serializable;
import java.util.List;

/**
 * The doctor's groups with the patient's membership in each (status 1 = member). isChange and
 * patient_uid are set on the device for the groups the doctor toggled.
 */
public class ChangeGroup extends HttpResult implements Serializable {
    private List<GroupsBean> groups;

    public List<GroupsBean> getGroups() {
        return groups;
    }

    /**
     * Serializable along with the outer class so the list can travel in an Intent or Bundle; every
     * field type must stay serializable.
     */
    public static class GroupsBean implements Serializable {
        private int group_id;
        private String group_name;
        /**
         * Only 1 means the patient is a member; any other value means not.
         */
        private int status;
        private boolean isChange;
        private String patient_uid;

        public int getGroup_id() {
            return group_id;
        }

        public String getGroup_name() {
            return group_name;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public boolean getIsChange() {
            return isChange;
        }

        public void setIsChange(boolean isChange) {
            this.isChange = isChange;
        }

        public void setPatient_uid(String patient_uid) {
            this.patient_uid = patient_uid;
        }
    }
}
