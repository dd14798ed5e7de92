/*
 * Stores and reads values in one private SharedPreferences file. The typed call is chosen by the
 * runtime type of the value on put and of the default on get, so a value must be read back with a
 * default of the type it was written with. Any type other than Integer, Boolean, Long or Float is
 * stored as its toString text.
 */
package com.soltebex.txutils.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept in the library's SharedPreferences; the type of the value or the default picks the
 * typed getter or setter.
 */
public class PrefsUtils {
    private static final String FILE = "tx_prefs";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // A null value writes a null string, which SharedPreferences treats as removing the
            // key.
            editor.putString(key, value == null ? null : value.toString());
        }
        // commit writes synchronously, so the value is on disk when put returns.
        editor.commit();
    }

    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences prefs = prefs(context);
        if (defaultValue instanceof Integer) {
            return prefs.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return prefs.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Long) {
            return prefs.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return prefs.getFloat(key, (Float) defaultValue);
        }
        // For example get(ctx, "k", 0) reads an int, while get(ctx, "k", "0") or a null default
        // reads a string.
        return prefs.getString(key, defaultValue == null ? null : defaultValue.toString());
    }
}
