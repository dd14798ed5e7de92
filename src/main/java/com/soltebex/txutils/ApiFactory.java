/*
 * Builds Retrofit service proxies that convert JSON with Gson and accept both the library's async
 * call adapter and RxJava adapters. Services built on the SDK's shared client are cached and
 * reused. Services built on a client the caller supplies are rebuilt on every call, with the
 * header interceptor added. An empty base URL falls back to the configured one, so TxSdk must be
 * initialised before any service is created.
 */
package com.soltebex.txutils;

import android.text.TextUtils;

import com.soltebex.txutils.network.AsyncCallAdapterFactory;
import com.soltebex.txutils.network.interceptor.HeaderInterceptor;

import java.util.HashMap;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

public class ApiFactory {

    /**
     * Keyed by the interface's class name followed by the base URL, so the same interface under ""
     * and under an explicit URL gets two separate entries.
     */
    private static HashMap<String, Object> serviceCache = new HashMap<>();

    public static <T> T create(Class<T> aClass) {
        return create(aClass, "");
    }

    public static <T> T create(Class<T> aClass, String baseUrl) {
        Object service = serviceCache.get(aClass.getName() + baseUrl);
        if (service == null) {
            // Only the first request for a key builds a Retrofit instance; later calls with the
            // same class and base URL return that same proxy.
            service = buildRetrofit(TxSdk.getInstance().getHttpClient(), baseUrl).create(aClass);
            serviceCache.put(aClass.getName() + baseUrl, service);
        }
        return (T) service;
    }

    public static <T> T create(Class<T> aClass, OkHttpClient okHttpClient) {
        return create(aClass, okHttpClient, "");
    }

    public static <T> T create(Class<T> aClass, OkHttpClient okHttpClient, String baseUrl) {
        if (okHttpClient == null) throw new NullPointerException("client cannot be null");
        TxConfiguration config = TxSdk.getInstance().getConfiguration();
        // newBuilder starts from the caller's client settings, so the interceptor is added to a
        // derived client and the client passed in keeps its own interceptor list.
        OkHttpClient.Builder clientBuilder = okHttpClient.newBuilder();
        clientBuilder.addInterceptor(new HeaderInterceptor(config.getContext().getString(R.string.tx_app_name), config.isDebug()));
        OkHttpClient client = clientBuilder.build();
        return buildRetrofit(client, baseUrl).create(aClass);
    }

    private static Retrofit buildRetrofit(OkHttpClient client, String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(TextUtils.isEmpty(baseUrl) ? TxSdk.getInstance().getConfiguration().getBaseUrl() : baseUrl)
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .addCallAdapterFactory(AsyncCallAdapterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(client)
                .build();
    }
}
