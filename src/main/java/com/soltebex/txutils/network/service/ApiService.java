package com.soltebex.txutils.network.service;

import com.google.gson.JsonElement;
import com.soltebex.txutils.network.AsyncCall;
import com.soltebex.txutils.network.model.HttpResult;
import com.soltebex.txutils.network.model.TokenResult;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * The user calls. Every value is a query parameter: TokenInterceptor moves them into the
 * encrypted body.
 */
public interface ApiService {
    /**
     * Each map entry becomes one query parameter under its own key.
     */
    @POST("user/register")
    AsyncCall<HttpResult> register(@QueryMap Map<String, String> data);

    /**
     * Returns the raw JSON instead of a typed HttpResult.
     */
    @POST("user/login")
    AsyncCall<JsonElement> login(@Query("phone") String phone, @Query("password") String password);

    @POST("user/logout")
    AsyncCall<HttpResult> logout();

    /**
     * Changes the password: the old one, the new one and its confirmation.
     */
    @POST("user/password")
    AsyncCall<HttpResult> updatePassword(@Query("old_password") String oldPassword,
                                         @Query("new_password") String newPassword,
                                         @Query("confirm_password") String confirmPassword);

    @POST("user/avatar")
    AsyncCall<HttpResult> updateAvatar(@Query("avatar") String avatar);

    /**
     * Returns a plain Retrofit Call, while the other calls return AsyncCall.
     */
    @POST("token/refresh")
    Call<TokenResult> refreshToken(@Query("token") String token);
}
