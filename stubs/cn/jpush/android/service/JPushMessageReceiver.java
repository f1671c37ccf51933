// Stand-in for the JPush SDK receiver base: turns a delivered push broadcast into onMessage.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;

public class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only custom-message broadcasts are handled; the SDK receiver also dispatches
        // notification and alias-result callbacks.
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            CustomMessage customMessage = new CustomMessage();
            customMessage.title = intent.getStringExtra(JPushInterface.EXTRA_TITLE);
            customMessage.message = intent.getStringExtra(JPushInterface.EXTRA_MESSAGE);
            onMessage(context, customMessage);
        }
    }

    public void onMessage(Context context, CustomMessage customMessage) {
    }
}
