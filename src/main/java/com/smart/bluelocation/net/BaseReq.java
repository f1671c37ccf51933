/*
 * Holds the app and device fields that each request subclass sends; they are filled in when each
 * object is constructed and, as fields, are written by Gson into every JSON body built from it.
 */
package com.smart.bluelocation.net;

import android.os.Build;

import com.smart.bluelocation.utils.AppInfoUtils;

public class BaseReq {
    public String application = "sjdw";
    public String agencyChannel = AppInfoUtils.metadata("AGENCY_CHANNEL");
    public String appMarket = AppInfoUtils.metadata("UMENG_CHANNEL");
    public String appPackage = AppInfoUtils.getAppPackage();
    public String appName = AppInfoUtils.getAppName();
    /**
     * The numeric version code, turned into a string by concatenation.
     */
    public String appVersion = AppInfoUtils.getAppVersionCode() + "";
    public String appVersionName = AppInfoUtils.getAppInfo().versionName;
    public String deviceName = Build.MODEL;
    public String deviceBrand = Build.BRAND;
    public String deviceManufacturer = Build.MANUFACTURER;
    public String devicePlatform = "ANDROID";
}
