package com.igexin.sdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Getui's vivo receiver: logs what it is handed under the tag "Getui".
 */
public class VivoPushMessageReceiver {

    public void onReceiveRegId(Context context, String regId) {
        Log.i("Getui", "vivo onReceiveRegId " + regId);
    }
}
