/*
 * Wraps one shared Gson so that parsing never throws JsonParseException: null or empty input and
 * malformed JSON both come back as null, while toJson serializes as Gson does.
 */
package com.soltebex.txutils.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

/**
 * Gson with null, not an exception, for empty or malformed JSON.
 */
public class JsonUtils {
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        // A null or empty string returns null before Gson is called.
        if (TextUtils.isEmpty(json)) return null;
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /**
     * The TypeToken form carries generic types such as a List of T, which a Class cannot.
     */
    public static <T> T fromJson(String json, TypeToken<T> type) {
        if (TextUtils.isEmpty(json)) return null;
        try {
            return GSON.fromJson(json, type.getType());
        } catch (JsonParseException e) {
            return null;
        }
    }
}
