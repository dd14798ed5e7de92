/*
 * Declares the Retrofit GET endpoints that return health data types, health data lists, all health
 * data, the contact list and the details of a single health record. Every call except the contact
 * query passes its query string as a map. Each call returns an AsyncCall that carries the parsed
 * response model.
 */
package com.soltebex.wxgeriatric_doctor.healthy.api;

import com.soltebex.txutils.network.AsyncCall;
import com.soltebex.wxgeriatric_doctor.healthy.model.ContactGroup;
import com.soltebex.wxgeriatric_doctor.healthy.model.DataDetail;
import com.soltebex.wxgeriatric_doctor.healthy.model.DataListAll;
import com.soltebex.wxgeriatric_doctor.healthy.model.HealthList;
import com.soltebex.wxgeriatric_doctor.healthy.model.HealthType;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * Retrofit builds the implementation. Each path is resolved against the base URL of the Retrofit
 * instance, and each map entry becomes one query parameter.
 */
public interface HealthApi {

    /**
     * 获取健康数据类型
     */
    @GET("health/query_health.jsp")
    AsyncCall<HealthType> getHealthTypes(@QueryMap Map<String, String> params);

    /**
     * 获取健康数据列表
     */
    @GET("health/query_data.jsp")
    AsyncCall<HealthList> getHealthData(@QueryMap Map<String, String> params);

    /**
     * 获取所有健康数据
     */
    @GET("health/query_data_all.jsp")
    AsyncCall<DataListAll> getAllHealthData(@QueryMap Map<String, String> params);

    /**
     * 查询联系人列表
     */
    @GET("visit/contact.jsp")
    AsyncCall<ContactGroup> getContacts();

    /**
     * 查询健康数据详情
     */
    @GET("health/show.jsp")
    AsyncCall<DataDetail> getHealthDetail(@QueryMap Map<String, String> params);
}
