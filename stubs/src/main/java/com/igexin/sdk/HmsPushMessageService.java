package com.igexin.sdk;

import android.util.Log;

import com.huawei.hms.push.RemoteMessage;

/**
 * Stand-in for Getui's HMS service: logs what it is handed under the tag "Getui".
 */
public class HmsPushMessageService {

    public void onMessageReceived(RemoteMessage message) {
        Log.i("Getui", "hms onMessageReceived " + message.getData());
    }

    public void onNewToken(String token) {
        Log.i("Getui", "hms onNewToken " + token);
    }
}
