/*
 * Retrofit interface whose one call fetches a page of news from news/list.jsp, sending every map
 * entry as a query parameter.
 */
package com.soltebex.wxgeriatric_doctor.video.api;

import com.soltebex.txutils.network.AsyncCall;
import com.soltebex.wxgeriatric_doctor.video.model.Preach;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface PreachApi {
    @GET("news/list.jsp")
    AsyncCall<Preach> listNews(@QueryMap Map<String, String> params);
}
