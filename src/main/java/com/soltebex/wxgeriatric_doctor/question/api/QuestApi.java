/*
 * Retrofit endpoint declarations for the question feature: listing quests, fetching a Reply,
 * praise, creating and cancelling operations, replying and creating a quest. Each call returns an
 * AsyncCall wrapping its parsed response type.
 */
package com.soltebex.wxgeriatric_doctor.question.api;

import com.soltebex.txutils.network.AsyncCall;
import com.soltebex.txutils.network.model.HttpResult;
import com.soltebex.wxgeriatric_doctor.question.model.Praise;
import com.soltebex.wxgeriatric_doctor.question.model.PraseBean;
import com.soltebex.wxgeriatric_doctor.question.model.QuestsList;
import com.soltebex.wxgeriatric_doctor.question.model.Reply;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface QuestApi {
    @GET("quest/quests")
    AsyncCall<QuestsList> getQuests(@QueryMap Map<String, String> params);

    @GET("quest/show")
    AsyncCall<Reply> getReply(@QueryMap Map<String, String> params);

    @GET("quest/love")
    AsyncCall<Praise> getPraise(@QueryMap Map<String, String> params);

    @GET("operate/cancel")
    AsyncCall<PraseBean> cancelOperate(@QueryMap Map<String, String> params);

    @GET("operate/create")
    AsyncCall<PraseBean> createOperate(@QueryMap Map<String, String> params);

    @POST("quest/reply")
    AsyncCall<Reply> createReply(@QueryMap Map<String, String> params);//回复问题

    @POST("quest/create")
    AsyncCall<HttpResult> createQuest(@QueryMap Map<String, String> params);//提问
}
