package com.soltebex.wxgeriatric_doctor.questionnaire.api;

import com.soltebex.txutils.network.AsyncCall;
import com.soltebex.wxgeriatric_doctor.questionnaire.model.Contact;
import com.soltebex.wxgeriatric_doctor.questionnaire.model.Questionnaire;
import com.soltebex.wxgeriatric_doctor.questionnaire.model.QuestionnaireSurvey;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * 问卷管理接口
 */
public interface QuestionnaireApi
{
    /**
     * 获取联系人
     */
    @GET("visit/contact")
    AsyncCall<Contact> getContacts();

    /**
     * 查询题目列表
     */
    @GET("visit/titles")
    AsyncCall<QuestionnaireSurvey> getSurveyTitles(@Query("category") int category);

    /**
     * 查询问卷
     */
    @GET("visit/query")
    AsyncCall<Questionnaire> queryQuestionnaires(@QueryMap Map<String, String> params);

    /**
     * 创建问卷
     */
    @POST("visit/create")
    AsyncCall<QuestionnaireSurvey> createSurvey(@QueryMap Map<String, String> params);

    /**
     * 提交结果
     */
    @POST("visit/result")
    AsyncCall<QuestionnaireSurvey> submitResult(@QueryMap Map<String, String> params);
}
