/*
 * Stores and reads simple settings in one private preferences file, fetched anew on every call.
 * setParam and getParam pick the typed accessor by runtime type: String, Integer, Boolean, Float
 * or Long. Anything else, null included, throws IllegalArgumentException.
 */
package com.smart.bluelocation.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.smart.bluelocation.App;

/**
 * App settings in one SharedPreferences file; a value's type follows the default (or value) passed.
 */
public class SPUtils {
    private static final String FILE_NAME = "bluelocation";

    private static SharedPreferences sp() {
        return App.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void setParam(String key, Object value) {
        SharedPreferences.Editor editor = sp().edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            throw new IllegalArgumentException("unsupported type for " + key);
        }
        // apply updates memory at once and writes to disk in the background, so a getParam right
        // after already sees the new value.
        editor.apply();
    }

    /**
     * Reading a key stored with another type throws ClassCastException. getParam("is_city_free",
     * true) returns a Boolean, which is true when the key is absent.
     */
    public static Object getParam(String key, Object defaultObject) {
        SharedPreferences sp = sp();
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        throw new IllegalArgumentException("unsupported type for " + key);
    }
}
