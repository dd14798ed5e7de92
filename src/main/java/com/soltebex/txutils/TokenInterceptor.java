/*
 * Rewrites each outgoing request into a POST whose form body holds one encrypted JSON field. That
 * field carries the URL's query parameters plus app type, hospital and token defaults, and the
 * reply is decrypted before it is passed on. When the decrypted reply says the token has expired,
 * the interceptor takes one of two paths. If a refresh is already running or the stored token has
 * changed since sending, it resends with the stored token a bounded number of times. Otherwise it
 * refreshes synchronously and resends once. The static refreshing flag is shared by all instances,
 * while retryCount belongs to each instance.
 */
package com.soltebex.txutils;

import android.content.Context;
import android.text.TextUtils;

import com.soltebex.txutils.network.service.ApiService;
import com.soltebex.txutils.network.model.HttpResult;
import com.soltebex.txutils.network.model.TokenResult;
import com.soltebex.txutils.util.CryptoUtils;
import com.soltebex.txutils.util.JsonUtils;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

class TokenInterceptor implements Interceptor {
    /**
     * Set only around the synchronous refresh call and cleared in a finally block. Requests that
     * see it set skip their own refresh and retry with the stored token instead.
     */
    public static boolean refreshing = false;
    private static final MediaType FORM_MEDIA_TYPE
            = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");
    protected String token, appType, hospital, refreshPath;
    private Context context;
    private TxConfiguration config;
    int retryCount = 0;

    public TokenInterceptor(TxConfiguration config) {
        this.context = config.context;
        this.config = config;
        loadConfig();
    }

    private void loadConfig() {
        appType = config.appType;
        hospital = config.hospital;
        token = UserManager.getInstance().getToken(context);
        refreshPath = config.refreshPath;
    }

    @Override
    public Response intercept(final Chain chain) throws IOException {
        // Reloading on every request picks up a token saved by login, logout or a refresh after
        // this interceptor was built.
        loadConfig();
        final Request origin = chain.request();
        HttpUrl originUrl = origin.url();
        Map<String, String> params = new HashMap<>();
        Set<String> paramNames = originUrl.queryParameterNames();
        HttpUrl.Builder builder = originUrl.newBuilder();
        if (paramNames.size() > 0) {
            // Each query parameter moves into the map and is stripped from the URL, so the final
            // URL carries no query. For a repeated name only the first value is kept.
            for (String name : paramNames) {
                params.put(name, originUrl.queryParameter(name));
                builder.removeAllQueryParameters(name);
            }
        }
        // Values already in the query win, and empty ones are replaced, so "?token=" is sent with
        // the stored token.
        if (TextUtils.isEmpty(params.get("app_type"))) params.put("app_type", appType);
        if (TextUtils.isEmpty(params.get("hospital"))) params.put("hospital", hospital);
        if (TextUtils.isEmpty(params.get("token"))) params.put("token", token);
        String paramJson = JsonUtils.toJson(params);
        String encryptedParam = CryptoUtils.encrypt(paramJson);
        HttpUrl finalUrl = builder.build();
        // The method becomes POST even for a GET. The body is "json=" followed by the URL-encoded
        // ciphertext.
        Request request = origin.newBuilder().post(RequestBody.create(FORM_MEDIA_TYPE, "json=" + URLEncoder.encode(encryptedParam, "utf-8"))).url(finalUrl).build();
        Response response = chain.proceed(request);
        ResponseBody responseBody = response.body();
        // 请求不成功时不做任何操作
        if (!response.isSuccessful()) {
            // A response body can be read only once, so its text is copied into a fresh body
            // before the response goes back up the chain.
            return response.newBuilder().body(ResponseBody.create(responseBody.contentType(), responseBody.string())).build();
        }

        String responseContent = responseBody.string();
        try {
            responseContent = CryptoUtils.decrypt(responseContent);
        } catch (IllegalStateException | NullPointerException e) {
            e.printStackTrace();
            // A failed decryption leaves empty content instead of the ciphertext, and that empty
            // content is what the caller receives when no expiry is detected.
            responseContent = "";
        }
        HttpResult result = JsonUtils.fromJson(responseContent, HttpResult.class);
        // 请求成功时，检查token是否过期
        if (result != null && result.isTokenExpired()) {
            // 如果刷新 token 请求遇到 token 过期，或发出的 token 已不是保存的 token
            // 说明又有其他 token 过期引起的刷新请求在进行或已结束
            // 这里需要沿用刷新后的 token 重试原始请求
            if (refreshing || !TextUtils.equals(params.get("token"), UserManager.getInstance().getToken(context))) {
                // Reset here so each expired reply that takes this path gets its own full budget
                // of resends.
                retryCount = 0;
                Response retried = retryRequest(paramJson, originUrl, chain, request);
                if (retried != null) {
                    return retried;
                } else {
                    // A null from retryRequest means the token still reads as expired after all
                    // resends, and this reaches the caller as a failed call.
                    throw new IOException("getting refreshed token failed");
                }
            }

            refreshing = true;
            // 开启同步请求刷新 token；无论成败，刷新结束后置刷新标志关闭
            retrofit2.Response<TokenResult> tokenResult;
            try {
                // The default service uses the shared client, so this refresh call also passes
                // through this interceptor. Because refreshing is set, an expired reply to the
                // refresh takes the retry branch rather than starting another refresh.
                tokenResult = ApiFactory.create(ApiService.class).refreshToken(token).execute();
            } finally {
                refreshing = false;
            }
            // 刷新 token 请求
            if (tokenResult.isSuccessful()) {
                String newToken = tokenResult.body().getToken();
                if (!TextUtils.isEmpty(newToken)) {
                    // 刷新成功，保存 token
                    saveToken(newToken);
                    return retryWithToken(chain, origin, originUrl, paramJson, newToken);
                }
            }
        }

        // 没有遇到 token 过期，直接重新组织 response 并返回
        return response.newBuilder().body(ResponseBody.create(responseBody.contentType(), responseContent)).build();
    }

    private Response retryRequest(String origJson, HttpUrl origUrl, Chain chain, Request previous) throws IOException {
        // Rebuilds the parameters from the JSON sent before and swaps in the token currently
        // stored. The re-encrypted JSON is added as a "json" query parameter on the original URL,
        // with its original query. Method and body are copied from the previous request.
        Map<String, String> newParams = JsonUtils.fromJson(origJson, new LinkedHashMap<String, String>().getClass());
        newParams.put("token", UserManager.getInstance().getToken(TxSdk.getInstance().getContext()));
        HttpUrl.Builder builder = origUrl.newBuilder();
        String json = JsonUtils.toJson(newParams);
        HttpUrl newUrl = builder.addQueryParameter("json", CryptoUtils.encrypt(json)).build();
        Request request = previous.newBuilder().url(newUrl).build();
        Response response = chain.proceed(request);
        // With retryCount starting at 0, the count reaches 1 after the first resend. Recursion
        // continues while the count is at most 10, so the count of 11 after the eleventh resend
        // stops the loop and null is returned.
        retryCount++;
        ResponseBody responseBody = response.body();
        if (!response.isSuccessful()) {
            return response.newBuilder().body(ResponseBody.create(responseBody.contentType(), responseBody.string())).build();
        }
        String responseContent = responseBody.string();
        try {
            responseContent = CryptoUtils.decrypt(responseContent);
        } catch (IllegalStateException | NullPointerException e) {
            e.printStackTrace();
            responseContent = "";
        }
        HttpResult result = JsonUtils.fromJson(responseContent, HttpResult.class);
        if (result != null && result.isTokenExpired() && retryCount <= 10) {
            // Each level rebuilds from origUrl, so only one "json" parameter is ever present. The
            // new JSON already holds the stored token.
            return retryRequest(json, origUrl, chain, request);
        } else if (result != null && result.isTokenExpired()) {
            return null;
        } else {
            return response.newBuilder().body(ResponseBody.create(responseBody.contentType(), responseContent)).build();
        }
    }

    private void saveToken(String token) {
        UserManager.getInstance().saveToken(context, token);
    }

    /**
     * Resends the same way as retryRequest, but with the freshly refreshed token and only once. A
     * failed reply is returned with its body still undecrypted.
     */
    private Response retryWithToken(final Chain chain, Request origin, HttpUrl originUrl, String origJson, String token) throws IOException {
        Map<String, String> newParams = JsonUtils.fromJson(origJson, new LinkedHashMap<String, String>().getClass());
        newParams.put("token", token);
        String json = JsonUtils.toJson(newParams);
        json = CryptoUtils.encrypt(json);
        HttpUrl newUrl = originUrl.newBuilder().addQueryParameter("json", json).build();
        Request retryRequest = origin.newBuilder().url(newUrl).build();
        Response retried = chain.proceed(retryRequest);
        if (retried.isSuccessful()) {
            ResponseBody body = retried.body();
            json = body.string();
            json = CryptoUtils.decrypt(json);
            return retried.newBuilder().body(ResponseBody.create(body.contentType(), json)).build();
        } else {
            return retried;
        }
    }
}
