/*
 * Declares the Retrofit endpoints for visits and surveys, which ApiFactory.create turns into a
 * callable implementation. Each method returns an AsyncCall that callers enqueue with a callback.
 * The two POST methods carry their parameters in the query string, not in a request body.
 */
package com.soltebex.wxgeriatric_doctor.visit.api;

import com.soltebex.txutils.network.AsyncCall;
import com.soltebex.txutils.network.model.HttpResult;
import com.soltebex.wxgeriatric_doctor.questionnaire.model.Questionnaire;
import com.soltebex.wxgeriatric_doctor.visit.model.VisitSurvey;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface VisitApi {

    @POST("visit/create")
    AsyncCall<VisitSurvey> createVisit(@QueryMap Map<String, String> map);

    @GET("survey/show")
    AsyncCall<VisitSurvey> getSurvey(@Query("category") int category);

    @GET("visit/query")
    AsyncCall<Questionnaire> queryQuestionnaire(@QueryMap Map<String, String> map);

    /**
     * The detail screen sends 4 as isconfirmed, and that is also the value it checks to hide its
     * confirm button.
     */
    @POST("visit/modify")
    AsyncCall<HttpResult> confirmVisit(@Query("id") int id,@Query("isconfirmed") int isconfirmed);

    @GET("visit/show")
    AsyncCall<VisitSurvey> getVisit(@Query("id") int id);
}
