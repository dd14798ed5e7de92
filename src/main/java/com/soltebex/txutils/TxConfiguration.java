/*
 * Holds the SDK's settings, filled in by a fluent Builder. The Builder supplies a default base URL
 * and refresh path when they are empty and refuses to build without a primary colour. Most fields
 * are package-private and final, so other classes in this package read them directly. httpBuilder
 * stays non-final because TxSdk.init replaces a null one with its own configured builder.
 */
package com.soltebex.txutils;

import android.content.Context;
import android.text.TextUtils;

import com.soltebex.txutils.cache.CacheStrategy;

import okhttp3.OkHttpClient;

public class TxConfiguration {
    final boolean debug;
    final boolean cacheEnabled;
    final boolean respectRequestMaxAge;
    /**
     * Seconds used as the response max-age when respectRequestMaxAge is false.
     */
    final int cacheMaxAge;
    final Context context;
    final String baseUrl, appType, hospital, appName, refreshPath;
    final int colorPrimary;
    /**
     * Written by TxSdk.init when null; otherwise the client is built from exactly this builder.
     */
    OkHttpClient.Builder httpBuilder;
    final Class loginActivity;
    final CacheStrategy cache;

    /**
     * Copies the builder's fields without any checks. Only build() applies the defaults and the
     * colour check, so a direct construction skips them.
     */
    public TxConfiguration(Builder builder) {
        debug = builder.debug;
        context = builder.context;
        baseUrl = builder.baseUrl;
        appType = builder.appType;
        hospital = builder.hospital;
        appName = builder.appName;
        colorPrimary = builder.colorPrimary;
        httpBuilder = builder.httpBuilder;
        refreshPath = builder.refreshPath;
        loginActivity = builder.loginActivity;
        cache = builder.cache;
        cacheEnabled = builder.cacheEnabled;
        cacheMaxAge = builder.cacheMaxAge;
        respectRequestMaxAge = builder.respectRequestMaxAge;
    }

    public boolean isDebug() {
        return debug;
    }

    public Context getContext() {
        return context;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public int getColorPrimary() {
        return colorPrimary;
    }

    public Class getLoginActivity() {
        return loginActivity;
    }

    /** The toolbar takes the primary colour, a colour resource id. */
    public int getToolbarColor() {
        return colorPrimary;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public static class Builder {
        private boolean debug = false;
        private boolean cacheEnabled = false;
        /**
         * True by default, so cached responses take the max-age of the request that fetched them.
         */
        private boolean respectRequestMaxAge = true;
        private int cacheMaxAge = 0;
        private Context context;
        private String baseUrl, appType, hospital, appName, refreshPath;
        /**
         * -1 marks the colour as unset, so passing -1 itself cannot be told apart from never
         * setting it.
         */
        private int colorPrimary = -1;
        private OkHttpClient.Builder httpBuilder;
        private Class loginActivity;
        private CacheStrategy cache;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder setAppType(String appType) {
            this.appType = appType;
            return this;
        }

        public Builder setHospital(String hospital) {
            this.hospital = hospital;
            return this;
        }

        public Builder setColorPrimary(int colorPrimary) {
            this.colorPrimary = colorPrimary;
            return this;
        }

        public Builder setCache(CacheStrategy cache) {
            this.cache = cache;
            return this;
        }

        public Builder setLoginActivity(Class loginActivity) {
            this.loginActivity = loginActivity;
            return this;
        }

        public Builder setCacheEnabled(boolean cacheEnabled) {
            this.cacheEnabled = cacheEnabled;
            return this;
        }

        public Builder setRespectRequestMaxAge(boolean respectRequestMaxAge) {
            this.respectRequestMaxAge = respectRequestMaxAge;
            return this;
        }

        public Builder setCacheMaxAge(int cacheMaxAge) {
            this.cacheMaxAge = cacheMaxAge;
            return this;
        }

        public Builder setHttpBuilder(OkHttpClient.Builder httpBuilder) {
            this.httpBuilder = httpBuilder;
            return this;
        }

        public Builder setRefreshPath(String refreshPath) {
            this.refreshPath = refreshPath;
            return this;
        }

        public TxConfiguration build() {
            validate();
            return new TxConfiguration(this);
        }

        /**
         * Runs on every build(). An empty base URL gets a fixed default, and an empty refresh path
         * becomes "token/refresh". The colour check throws a NullPointerException even though the
         * value is an int.
         */
        private void validate() {
            if (TextUtils.isEmpty(baseUrl)) {
                baseUrl = "https://demoapi.example:18088/v2/";
            }
            if (TextUtils.isEmpty(refreshPath)) {
                refreshPath = "token/refresh";
            }
            if (colorPrimary == -1) {
                throw new NullPointerException("colorPrimary cannot be null. Did you forget to set " +
                        "colorPrimary in TxConfiguration?");
            }
        }
    }
}
