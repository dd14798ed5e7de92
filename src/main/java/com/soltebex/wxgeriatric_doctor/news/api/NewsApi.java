package com.soltebex.wxgeriatric_doctor.news.api;

import com.soltebex.txutils.network.AsyncCall;
import com.soltebex.wxgeriatric_doctor.news.model.Study;

import java.util.Map;

import retrofit2.b.f;
import retrofit2.b.u;

/**
 * Retrofit service for the news list; every entry of the map is sent as a query parameter on the
 * GET request.
 */
public interface NewsApi {

    @f(a = "news/list")
    AsyncCall<Study> getNewsList(@u Map<String, String> params);

}
