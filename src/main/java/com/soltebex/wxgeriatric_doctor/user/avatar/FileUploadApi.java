/*
 * Retrofit declaration of one POST endpoint that sends each map entry as a query parameter and
 * returns the response as HttpResult through AsyncCall.
 */
package com.soltebex.wxgeriatric_doctor.user.avatar;

import com.soltebex.txutils.network.AsyncCall;
import com.soltebex.txutils.network.model.HttpResult;

import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface FileUploadApi {

    @POST("https://cloud.example/pu/upload.php")
    AsyncCall<HttpResult> upload(@QueryMap Map<String, String> args);
}
