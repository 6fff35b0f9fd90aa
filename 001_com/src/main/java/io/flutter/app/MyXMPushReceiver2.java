/*
 * Receives MiPush callbacks for pass-through messages, arriving and clicked notifications, command
 * results and registration results. Each override first hands the same context and message to an
 * owned MiuiPushReceiver, then calls the superclass method, so both see every event in that order.
 */
package io.flutter.app;

import android.content.Context;

import com.igexin.sdk.MiuiPushReceiver;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

public class MyXMPushReceiver2 extends PushMessageReceiver {

    /**
     * Created once per receiver instance and reused for every callback; in this class it is
     * reached only through these overrides.
     */
    final MiuiPushReceiver miuiPushReceiver = new MiuiPushReceiver();
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        miuiPushReceiver.onReceivePassThroughMessage(context,message);
        //透传消息回调
        super.onReceivePassThroughMessage(context,message);
    }



    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        miuiPushReceiver.onNotificationMessageArrived(context,message);
        //通知消息回调
        super.onNotificationMessageArrived(context,message);
    }


    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        miuiPushReceiver.onNotificationMessageClicked(context,message);
        //通知消息被点击回调
        super.onNotificationMessageClicked(context,message);
    }


    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        miuiPushReceiver.onCommandResult(context,message);
        //调用动作命令结果回调
        super.onCommandResult(context,message);
    }



    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        // Registration results take the same path, so the owned receiver gets the outcome before
        // the superclass handler does.
        miuiPushReceiver.onReceiveRegisterResult(context,message);
        //设备注册回调
        super.onReceiveRegisterResult(context,message);
    }
}
