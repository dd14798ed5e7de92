package com.soltebex.wxgeriatric_doctor.main.api;

import com.soltebex.txutils.network.AsyncCall;
import com.soltebex.wxgeriatric_doctor.main.model.Index;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * 首页接口
 */
public interface MainApi {
    /**
     * 首页统计：患者数、新增患者、未反馈问卷、待复诊等
     */
    @GET("index")
    AsyncCall<Index> getIndex(@QueryMap Map<String, String> params);
}
