/*
 * Receives push custom messages, logs each one and forwards it as an AddFriendEvent on the default
 * EventBus.
 */
package com.smart.bluelocation.jpush;

import android.content.Context;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.smart.bluelocation.event.AddFriendEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 极光自定义消息：转成 AddFriendEvent 发给界面处理。
 */
public class PushMessageReceiver extends JPushMessageReceiver {

    private static final String TAG = "PushMessageReceiver";

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        Logger.d(TAG, "onMessage: " + customMessage.title + " " + customMessage.message);
        // Title and message are passed on unchanged. If no subscriber is registered at that
        // moment, the event reaches no screen.
        EventBus.getDefault().post(new AddFriendEvent(customMessage.title, customMessage.message));
    }
}
