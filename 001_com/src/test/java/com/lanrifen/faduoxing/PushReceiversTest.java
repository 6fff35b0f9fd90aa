/*
 * Delivers each push vendor's intent through AppHost and checks that the Getui side logged vendor,
 * callback name and payload in delivery order.
 */
package com.lanrifen.faduoxing;

import static org.junit.Assert.assertEquals;

import com.huawei.hms.push.HmsMessageService;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushReceiversTest {

    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
    }

    @Test
    public void vivoRegistrationIdReachesGetui() {
        host.pushVivo("vivo-reg-1");
        // The AppHost is new for each test, so getuiLogs returns only this delivery.
        assertEquals(List.of("vivo onReceiveRegId vivo-reg-1"), host.getuiLogs());
    }

    @Test
    public void huaweiTokenAndMessageReachGetui() {
        host.pushHuawei(HmsMessageService.EXTRA_TOKEN, "hms-token-1");
        host.pushHuawei(HmsMessageService.EXTRA_DATA, "hms-data-1");
        // Two separate service starts; the logs keep their delivery order.
        assertEquals(List.of("hms onNewToken hms-token-1", "hms onMessageReceived hms-data-1"), host.getuiLogs());
    }

    @Test
    public void xiaomiCallbacksReachGetui() {
        for (String type : List.of("passthrough", "arrived", "clicked", "command", "register")) {
            // Each content is tagged with its own type, so a type routed to the wrong callback
            // shows up in the expected list.
            host.pushXiaomi(type, type + "-1");
        }
        assertEquals(List.of("miui onReceivePassThroughMessage passthrough-1",
                "miui onNotificationMessageArrived arrived-1",
                "miui onNotificationMessageClicked clicked-1",
                "miui onCommandResult command-1",
                "miui onReceiveRegisterResult register-1"), host.getuiLogs());
    }
}
