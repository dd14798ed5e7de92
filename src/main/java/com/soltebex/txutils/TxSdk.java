/*
 * Process-wide singleton that holds the configuration, the shared OkHttp client and the request
 * manager. init builds that client from the configured builder. When no builder was given, it
 * creates one with optional caching, the token and header interceptors and 20-second timeouts.
 * init also sets the log level, the cache store, debug settings and a separate OkHttpUtils client
 * with 300-second timeouts. Other classes read the context, configuration and client from here, so
 * init must run before they are used.
 */
package com.soltebex.txutils;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import com.soltebex.txutils.cache.db.DatabaseInitializer;
import com.soltebex.txutils.log.LogLevel;
import com.soltebex.txutils.log.Logger;
import com.soltebex.txutils.network.interceptor.HeaderInterceptor;
import com.soltebex.txutils.network.manager.RequestManager;
import com.soltebex.txutils.support.TxSupport;
import com.soltebex.txutils.util.NetworkUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.log.LoggerInterceptor;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class TxSdk {

    public static final String TAG = "TxSdk";

    private Context context;

    private TxConfiguration configuration;
    private RequestManager requestManager = RequestManager.getInstance();
    private OkHttpClient okHttpClient;
    private static volatile TxSdk instance;

    /**
     * The volatile field with a second check inside the lock ensures that only one instance is
     * ever created, even when threads race.
     */
    public static TxSdk getInstance() {
        if (instance == null) {
            synchronized (TxSdk.class) {
                if (instance == null) {
                    instance = new TxSdk();
                }
            }
        }
        return instance;
    }

    /**
     * Each call replaces the configuration and client. A builder supplied by the caller is used as
     * it is, without the token or header interceptors.
     */
    public synchronized void init(TxConfiguration configuration) {
        this.configuration = configuration;
        context = configuration.context;

        if (configuration.httpBuilder == null) {
            configuration.httpBuilder = new OkHttpClient.Builder();

            // cache
            if (configuration.isCacheEnabled()) {
                // Added before the token interceptor, so this cache logic sees each request first
                // and the final response last.
                addCacheInterceptor(configuration.httpBuilder);
            }

            // other stuff
            configuration.httpBuilder
                    .addInterceptor(new TokenInterceptor(configuration))
                    .addInterceptor(new HeaderInterceptor(configuration.context.getString(R.string.tx_app_name), configuration.debug))
                    .connectTimeout(20, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS);
        }
        okHttpClient = configuration.httpBuilder.build();

        // log config
        if (configuration.debug) {
            Logger.getInstance()
                    .setLogLevel(LogLevel.FULL);
        } else {
            Logger.getInstance()
                    .setLogLevel(LogLevel.NONE);
        }

        // cache config
        if (configuration.cache == null) {
            // Without a custom strategy, the database-backed cache is initialised. Otherwise
            // CacheManager is given the supplied strategy.
            DatabaseInitializer.init(configuration.context);
        } else {
            CacheManager.getInstance().setCacheStrategy(configuration.cache);
        }

        // debug settings
        TxSupport.DebugSettings.init((Application) configuration.context.getApplicationContext());
        TxSupport.DebugSettings.setDebug(configuration.debug);

        // This client serves the OkHttpUtils uploads and downloads and has no token interceptor,
        // only logging.
        OkHttpUtils.initClient(new OkHttpClient.Builder()
                .connectTimeout(300, TimeUnit.SECONDS)
                .readTimeout(300, TimeUnit.SECONDS)
                .addInterceptor(new LoggerInterceptor(configuration.context.getString(R.string.tx_app_name)))
                .build());
    }

    private void addCacheInterceptor(OkHttpClient.Builder builder) {
        String cacheRoot;
        // Falls back to the app's cache directory only when external storage reports no directory.
        if (Environment.getExternalStorageDirectory() != null) {
            cacheRoot = Environment.getExternalStorageDirectory().getAbsolutePath() + "/TxCache";
        } else {
            cacheRoot = context.getApplicationContext().getCacheDir().getAbsolutePath();
        }

        File cacheDir = new File(cacheRoot, "");
        if (!cacheDir.exists()) {
            // mkdir creates only the last directory level, and its result is ignored.
            cacheDir.mkdir();
        }
        Logger.debug(cacheDir.getAbsolutePath());
        // The limit is 50 × 1024 × 1024 = 52,428,800 bytes.
        Cache cache = new Cache(cacheDir, 50 * 1024 * 1024);

        Interceptor cacheInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();

                // With no connection, the request may be answered only from the cache.
                if (!NetworkUtil.isConnected(configuration.context)) {
                    request = request.newBuilder()
                            .cacheControl(CacheControl.FORCE_CACHE)
                            .build();
                }

                Response response = chain.proceed(request);

                if (NetworkUtil.isConnected(getContext())) {
                    Response.Builder builder = response.newBuilder();
                    if (configuration.respectRequestMaxAge) {
                        // maxAgeSeconds is -1 when the request set no max-age, and then the header
                        // becomes "max-age=-1".
                        builder.header("Cache-Control", "public, max-age=" + request.cacheControl().maxAgeSeconds());
                    } else {
                        builder.header("Cache-Control", "public, max-age=" + configuration.cacheMaxAge);
                    }
                    return builder.removeHeader("Pragma")
                            .build();

                } else {
                    return response.newBuilder()
                            .header("Cache-Control", "public, only-if-cached, max-stale=" + 4 * 7 * 24 * 60 * 60)
                            .removeHeader("Pragma")
                            .build();
                }
            }
        };

        // The same interceptor is registered at both levels. As an application interceptor it
        // forces offline requests to the cache, and as a network interceptor it rewrites headers
        // before responses are stored.
        builder.addNetworkInterceptor(cacheInterceptor);
        builder.addInterceptor(cacheInterceptor);
        builder.cache(cache);
        builder.retryOnConnectionFailure(true);
    }

    public TxConfiguration getConfiguration() {
        return configuration;
    }

    public Context getContext() {
        return context;
    }

    public RequestManager getRequestManager() {
        return requestManager;
    }

    public OkHttpClient getHttpClient() {
        return okHttpClient;
    }
}
