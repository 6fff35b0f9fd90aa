/*
 * Calls one callback on the same thread, chosen by the broadcast's type extra, and an unknown type
 * calls none; String.valueOf turns a missing type into "null" so the switch never gets null.
 */
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the Xiaomi push SDK's receiver base: a broadcast's EXTRA_TYPE picks the callback and
 * its EXTRA_CONTENT fills the message; the callbacks' bases do nothing.
 */
public class PushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_CONTENT = "content";

    @Override
    public void onReceive(Context context, Intent intent) {
        String content = intent.getStringExtra(EXTRA_CONTENT);
        switch (String.valueOf(intent.getStringExtra(EXTRA_TYPE))) {
            case "passthrough":
                onReceivePassThroughMessage(context, new MiPushMessage(content));
                break;
            case "arrived":
                onNotificationMessageArrived(context, new MiPushMessage(content));
                break;
            case "clicked":
                onNotificationMessageClicked(context, new MiPushMessage(content));
                break;
            case "command":
                onCommandResult(context, new MiPushCommandMessage(content));
                break;
            case "register":
                onReceiveRegisterResult(context, new MiPushCommandMessage(content));
                break;
            default:
                break;
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
