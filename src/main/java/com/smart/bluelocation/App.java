/*
 * Application class for the app. attachBaseContext installs MultiDex before anything else runs.
 * onCreate then stores itself in the static app and context fields for global access. It sets up
 * ARouter, the toast and app-info helpers, the location service and the Baidu map SDK. The Umeng
 * and JPush SDKs start only when the "first_enter" preference is already false.
 */
package com.smart.bluelocation;

import android.content.Context;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.smart.bluelocation.service.LocationService;
import com.smart.bluelocation.utils.AppInfoUtils;
import com.smart.bluelocation.utils.SPUtils;
import com.smart.bluelocation.utils.ToastUtils;
import com.umeng.commonsdk.UMConfigure;

public class App extends MultiDexApplication {

    private static volatile Context context;

    /**
     * Created once in onCreate with the application context and reached through getIntance.
     */
    public LocationService locationService;

    private static App app;

    /**
     * 获取Context对象
     */
    public static Context getContext() {
        return context;
    }

    public static App getIntance() {
        return app;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        // The context is assigned only once, so a later onCreate call leaves the first value in
        // place.
        if ( context == null ) {
            context = this;
        }
        ARouter.init(this);

        ToastUtils.init(context);
        // Initialized here before the metadata lookups for the Umeng key and channel below.
        AppInfoUtils.init(context);


        /***初始化定位sdk**/
        locationService = new LocationService(context);
        initMap();

        // The default is true, so when the flag has never been written, the analytics and push
        // setup is skipped for this process.
        boolean firstEnter = (boolean) SPUtils.getParam("first_enter", true);
        if (!firstEnter) {
            UMConfigure.preInit(this, AppInfoUtils.metadata("UMENG_KEY"), AppInfoUtils.metadata("UMENG_CHANNEL")); //友盟init
            //统计SDK
            UMConfigure.init(this, AppInfoUtils.metadata("UMENG_KEY"), AppInfoUtils.metadata("UMENG_CHANNEL"), UMConfigure.DEVICE_TYPE_PHONE, "");
            //jpush
            JPushInterface.setDebugMode(true);
            JPushInterface.init(this);
        }
    }

    private void initMap() {
        // If initializing with the application context throws, it is retried with this
        // Application. A second failure is not caught.
        try {
            SDKInitializer.initialize(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
            SDKInitializer.initialize(this);
        }
        // The coordinate type is set to GCJ02 whichever initialize call succeeded.
        SDKInitializer.setCoordType(CoordType.GCJ02);
    }

}
