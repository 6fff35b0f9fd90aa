/*
 * Logs each callback's message under the tag "Getui"; command results are logged through their
 * toString.
 */
package com.igexin.sdk;

import android.content.Context;
import android.util.Log;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

/**
 * Stand-in for Getui's MIUI receiver: logs what it is handed under the tag "Getui".
 */
public class MiuiPushReceiver {

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        Log.i("Getui", "miui onReceivePassThroughMessage " + message.getContent());
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        Log.i("Getui", "miui onNotificationMessageArrived " + message.getContent());
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        Log.i("Getui", "miui onNotificationMessageClicked " + message.getContent());
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
        Log.i("Getui", "miui onCommandResult " + message);
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        Log.i("Getui", "miui onReceiveRegisterResult " + message);
    }
}
