package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the vivo push SDK's receiver base: a broadcast with the registration id in
 * EXTRA_REG_ID reaches onReceiveRegId, whose base does nothing.
 */
public class OpenClientPushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION = "com.vivo.pushclient.action.RECEIVE";
    public static final String EXTRA_REG_ID = "reg_id";

    @Override
    public void onReceive(Context context, Intent intent) {
        onReceiveRegId(context, intent.getStringExtra(EXTRA_REG_ID));
    }

    public void onReceiveRegId(Context context, String regId) {
    }
}
