/*
 * Retrofit service with a single GET to news/list; the given map is sent as query parameters.
 */
package com.soltebex.wxgeriatric_doctor.news.api;

import com.soltebex.txutils.network.AsyncCall;
import com.soltebex.wxgeriatric_doctor.news.model.Study;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface NewsApi {

    @GET("news/list")
    AsyncCall<Study> getNewsList(@QueryMap Map<String, String> params);

}
