/*
 * Wraps one LocationClient. Listeners added here receive each fix after start is called, until
 * stop or unregisterListener. Each LocationService creates its own client, so each instance runs a
 * separate location session.
 */
package com.smart.bluelocation.service;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;

/**
 * 定位服务：包装一个 LocationClient，把每次定位交给注册的监听。
 */
public class LocationService {

    private final LocationClient client;

    public LocationService(Context context) {
        client = new LocationClient(context);
    }

    public void registerListener(BDAbstractLocationListener listener) {
        client.registerLocationListener(listener);
    }

    public void unregisterListener(BDAbstractLocationListener listener) {
        client.unRegisterLocationListener(listener);
    }

    public void start() {
        client.start();
    }

    public void stop() {
        client.stop();
    }
}
