/*
 * An OkHttp interceptor that sets the User-Agent on every request before passing it down the chain
 * and, when built in debug mode, logs the method and URL.
 */
package com.soltebex.txutils.network.interceptor;

import android.os.Build;

import com.soltebex.txutils.log.Logger;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Names the app in the User-Agent of every request; in debug mode it also logs each request.
 */
public class HeaderInterceptor implements Interceptor {
    private final String userAgent;
    private final boolean debug;

    public HeaderInterceptor(String appName, boolean debug) {
        // Built once per interceptor, e.g. appName "Tx" on Android 9 gives "Tx (Android 9)".
        this.userAgent = appName + " (Android " + Build.VERSION.RELEASE + ")";
        this.debug = debug;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // header replaces any User-Agent already on the request rather than adding a second one.
        Request request = chain.request().newBuilder().header("User-Agent", userAgent).build();
        if (debug) {
            Logger.debug(request.method() + " " + request.url());
        }
        return chain.proceed(request);
    }
}
