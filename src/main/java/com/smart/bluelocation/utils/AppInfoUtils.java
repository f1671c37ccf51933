/*
 * Reads facts about the app's own package from PackageManager, through a context stored once by
 * init. Every method dereferences that context, so init must run before any of them.
 */
package com.smart.bluelocation.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The app's own package data: manifest meta-data, package, label and version.
 */
public class AppInfoUtils {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx;
    }

    /**
     * Value of the application's meta-data entry, or "" when it is absent.
     */
    public static String metadata(String key) {
        try {
            // GET_META_DATA is what fills in metaData; without it the bundle would be null.
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle data = info.metaData;
            Object value = data == null ? null : data.get(key);
            // Non-string meta-data such as numbers or booleans is turned into text by
            // String.valueOf.
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getAppPackage() {
        return context.getPackageName();
    }

    public static String getAppName() {
        PackageManager pm = context.getPackageManager();
        return pm.getApplicationLabel(context.getApplicationInfo()).toString();
    }

    @SuppressWarnings("deprecation")
    public static int getAppVersionCode() {
        // versionCode is the int field, hence the deprecation suppression.
        return getAppInfo().versionCode;
    }

    public static String getAppVersionName() {
        return getAppInfo().versionName;
    }

    /**
     * Flags 0 asks only for basic package data, which is enough for the version code and name.
     */
    public static PackageInfo getAppInfo() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // our own package is always installed
            throw new IllegalStateException(e);
        }
    }
}
