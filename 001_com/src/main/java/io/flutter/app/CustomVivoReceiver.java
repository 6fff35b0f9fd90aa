/*
 * Forwards each registration ID received by OpenClientPushMessageReceiver to an owned
 * VivoPushMessageReceiver after printing a log line, then runs the superclass handler.
 */
package io.flutter.app;

import android.content.Context;

import com.igexin.sdk.VivoPushMessageReceiver;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

public class CustomVivoReceiver extends OpenClientPushMessageReceiver {

    final VivoPushMessageReceiver vivoPushMessageReceiver = new VivoPushMessageReceiver();
    @Override
    public void onReceiveRegId(Context context, String regId) {
        System.out.println("个推推送CustomVivoReceiver方法:");
        vivoPushMessageReceiver.onReceiveRegId(context,regId);
        super.onReceiveRegId(context,regId);
    }
}
