/*
 * Passes each incoming push message and each new token first to an owned HmsPushMessageService,
 * then to a plain HmsMessageService instance, and finally to its own superclass, after printing a
 * log line.
 */
package io.flutter.app;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;
import com.igexin.sdk.HmsPushMessageService;

public class HWCustomService extends HmsMessageService {
    final HmsPushMessageService hmsPushMessageService = new HmsPushMessageService();
    final HmsMessageService hwThirdService = new HmsMessageService();

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        System.out.println("个推推送CustomVivoReceiver方法");
        // The order is the same for tokens: owned handlers first, superclass last.
        hmsPushMessageService.onMessageReceived(remoteMessage);
        hwThirdService.onMessageReceived(remoteMessage);
        super.onMessageReceived(remoteMessage);
    }

    @Override
    public void onNewToken(String token) {
        System.out.println("个推推送CustomVivoReceiver方法");
        hmsPushMessageService.onNewToken(token);
        hwThirdService.onNewToken(token);
        super.onNewToken(token);
    }
}
