package com.soltebex.wxgeriatric_doctor.patients.api;

import com.soltebex.txutils.network.AsyncCall;
import com.soltebex.txutils.network.model.HttpResult;
import com.soltebex.wxgeriatric_doctor.patients.model.CaseDetailAdmission;
import com.soltebex.wxgeriatric_doctor.patients.model.CaseDetailRounds;
import com.soltebex.wxgeriatric_doctor.patients.model.CaseList;
import com.soltebex.wxgeriatric_doctor.patients.model.ChangeGroup;
import com.soltebex.wxgeriatric_doctor.patients.model.CheckData;
import com.soltebex.wxgeriatric_doctor.patients.model.CheckDetail;
import com.soltebex.wxgeriatric_doctor.patients.model.ExamineData;
import com.soltebex.wxgeriatric_doctor.patients.model.ExamineDetail;
import com.soltebex.wxgeriatric_doctor.patients.model.OrderData;
import com.soltebex.wxgeriatric_doctor.patients.model.OrderDetail;
import com.soltebex.wxgeriatric_doctor.patients.model.PatientGroup;
import com.soltebex.wxgeriatric_doctor.patients.model.Patients;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * 患者、分组与病历接口
 */
public interface PatientApi {
    /** 医生的分组及各组人数 */
    @GET("group/query")
    AsyncCall<PatientGroup> getPatientGroups();

    /** 新建分组：group_name */
    @POST("group/create")
    AsyncCall<HttpResult> createGroup(@QueryMap Map<String, String> params);

    /** 修改组名：id, group_name */
    @POST("group/modify")
    AsyncCall<HttpResult> modifyGroup(@QueryMap Map<String, String> params);

    /** 删除分组：id */
    @POST("group/destroy")
    AsyncCall<HttpResult> destroyGroup(@QueryMap Map<String, String> params);

    /** 分组内的患者：group_id, doctor_uid */
    @GET("patient/query")
    AsyncCall<Patients> queryGroupPatients(@QueryMap Map<String, String> params);

    /** 搜索患者：keywords */
    @GET("patient/search")
    AsyncCall<Patients> searchGroupPatients(@QueryMap Map<String, String> params);

    /** 按手机号添加患者到分组：act=phone, phone, group_id */
    @POST("patient/create")
    AsyncCall<HttpResult> addGroupPatient(@QueryMap Map<String, String> params);

    /** 将患者移出分组：id (g_patient_id), group_id */
    @POST("patient/destroy")
    AsyncCall<HttpResult> removeGroupPatient(@QueryMap Map<String, String> params);

    /** 患者所在的分组：act=changeTab, patient_uid */
    @GET("group/show")
    AsyncCall<ChangeGroup> queryChangeGroups(@QueryMap Map<String, String> params);

    /** 转组：groups (加密的分组变更列表) */
    @POST("patient/modify")
    AsyncCall<HttpResult> addChangedGroupPatient(@QueryMap Map<String, String> params);

    /** 医嘱列表：patient_uid, card_no */
    @GET("record/order_list")
    AsyncCall<OrderData> getOrderList(@QueryMap Map<String, String> params);

    /** 医嘱详情：patient_id, order_date */
    @GET("record/order_detail")
    AsyncCall<OrderDetail> getOrderDetail(@QueryMap Map<String, String> params);

    /** 病历列表：card_no */
    @GET("record/treatment_list")
    AsyncCall<CaseList> getTreatmentList(@QueryMap Map<String, String> params);

    /** 查房记录：inhosp_index, treatment_date, type */
    @GET("record/treatment_rounds")
    AsyncCall<CaseDetailRounds> getTreatmentRounds(@QueryMap Map<String, String> params);

    /** 入院记录：inhosp_index, treatment_date, type */
    @GET("record/treatment_admission")
    AsyncCall<CaseDetailAdmission> getTreatmentAdmission(@QueryMap Map<String, String> params);

    /** 检查报告：card_no [, keywords, start_time, end_time] */
    @GET("record/check_list")
    AsyncCall<CheckData> getCheckReport(@QueryMap Map<String, String> params);

    /** 检查报告搜索，同 getCheckReport */
    @GET("record/check_list")
    AsyncCall<CheckData> searchCheckData(@QueryMap Map<String, String> params);

    /** 检查详情：electr_no */
    @GET("record/check_detail")
    AsyncCall<CheckDetail> getCheckDetail(@QueryMap Map<String, String> params);

    /** 检验报告：patient_id, card_no */
    @GET("record/examine_list")
    AsyncCall<ExamineData> getExamineReport(@QueryMap Map<String, String> params);

    /** 检验报告搜索：keywords, start_time, end_time, card_no */
    @GET("record/examine_search")
    AsyncCall<ExamineData> getExamineList(@QueryMap Map<String, String> params);

    /** 检验报告搜索，同 getExamineList */
    @GET("record/examine_search")
    AsyncCall<ExamineData> searchExamineData(@QueryMap Map<String, String> params);

    /** 检验详情：electr_no, keywords */
    @GET("record/examine_detail")
    AsyncCall<ExamineDetail> getExamineDetail(@QueryMap Map<String, String> params);
}
