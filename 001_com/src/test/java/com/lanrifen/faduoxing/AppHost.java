/*
 * Plays the Flutter engine and the push SDKs for JVM tests under Robolectric, so the app's plugins
 * run without a device. The constructor points the license service at a local LicenseServer,
 * attaches both plugins to one BinaryMessenger and gives the X5 plugin a set-up host activity. The
 * messenger's handler records everything the plugins send to Dart in toDart. Tests then send calls
 * with call(), advance the main looper with runUntil, open and tap the preview screen the plugin
 * launched, deliver push intents, and read what the Getui side logged through getuiLogs.
 */
package com.lanrifen.faduoxing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.example.fdx_tencent_x5.FdxTencentX5Plugin;
import com.example.fdx_tencent_x5.PreviewActivity;
import com.example.fdx_tencent_x5.R;
import com.huawei.hms.push.HmsMessageService;
import com.milelia.plus.recorder_plus.RecorderPlusPlugin;
import com.tencent.tbs.ug.component.service.license.LicenseUtils;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import io.flutter.app.HWCustomService;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import stubs.license.LicenseServer;

/**
 * Does the Flutter engine's part for the app (both plugins on one messenger, FdxTencentX5Plugin on
 * a host activity, Dart's calls sent and the plugins' calls to Dart kept and printed), and the push
 * SDKs' part (their broadcasts and service commands). The licence server is the refusing stand-in.
 */
class AppHost {

    /**
     * The answer to one call from Dart: the success value as text, "notImplemented", or null until
     * it comes.
     */
    static class Reply implements MethodChannel.Result {
        /**
         * The call's text; it is used both in the printed line and by toString when a reply never
         * arrives.
         */
        private final String call;
        /**
         * Volatile so that a loop polling it sees a value written on another thread.
         */
        volatile String answer;

        Reply(String call) {
            this.call = call;
        }

        @Override
        public void success(Object result) {
            // String.valueOf turns a null result into "null", so even a null success leaves a
            // non-null answer, distinct from "not answered yet".
            answered(String.valueOf(result));
        }

        @Override
        public void notImplemented() {
            answered("notImplemented");
        }

        private void answered(String text) {
            answer = text;
            System.out.println(call + " -> " + text);
        }

        @Override
        public String toString() {
            return call;
        }
    }

    final Application app = RuntimeEnvironment.getApplication();
    /**
     * One line per call sent to Dart as "channel method arguments", for example "getMethodFlutter
     * getMethodFlutter11 2".
     */
    final List<String> toDart = new ArrayList<>();
    /**
     * setup() creates, starts and resumes the activity, so the plugin is attached to a running
     * activity with a window.
     */
    final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    final FdxTencentX5Plugin x5 = new FdxTencentX5Plugin();
    final RecorderPlusPlugin recorder = new RecorderPlusPlugin();
    /**
     * Receives the plugins' outgoing calls, meaning those meant for Dart, and never answers them.
     */
    private final BinaryMessenger messenger = new BinaryMessenger((channel, call) -> {
        String line = channel + " " + call.method + " " + call.arguments;
        toDart.add(line);
        System.out.println("to Dart: " + line);
    });
    private Activity preview;
    /**
     * How many Getui log items getuiLogs has already returned; later calls start after them.
     */
    private int getuiSeen = 0;

    AppHost() throws IOException {
        // Set before any plugin is attached, so license URLs built later read the local server's
        // base address.
        System.setProperty(LicenseUtils.SERVER_PROPERTY, LicenseServer.start());
        FlutterPlugin.FlutterPluginBinding binding = new FlutterPlugin.FlutterPluginBinding(messenger);
        x5.onAttachedToEngine(binding);
        recorder.onAttachedToEngine(binding);
        x5.onAttachedToActivity(() -> host);
    }

    Reply call(String channel, String method, Object arguments) {
        // The arguments are appended only when present, for example "recorder_plus recordVoice
        // 42", or "fdx_tencent_x5 initX5" with none.
        Reply reply = new Reply(channel + " " + method + (arguments == null ? "" : " " + arguments));
        // The reply comes back at once; its answer is already set if the plugin answered
        // synchronously, and is null if the answer comes later.
        messenger.send(channel, new MethodCall(method, arguments), reply);
        return reply;
    }

    /**
     * Runs the main looper until done, or until the time is up; returns done's last value.
     */
    static boolean runUntil(BooleanSupplier done, long millis) throws InterruptedException {
        // The deadline is measured in wall-clock time, because answers may depend on real worker
        // threads.
        long end = System.currentTimeMillis() + millis;
        while (true) {
            // Idles before the first check, so tasks already posted run even when millis is 0;
            // runUntil(() -> true, 0) is a single looper pass.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean() || System.currentTimeMillis() > end) {
                // Calls done again rather than reusing the earlier value, so a result that became
                // true at the deadline still counts.
                return done.getAsBoolean();
            }
            // Pauses 20 ms between passes, giving background threads time to post their results.
            Thread.sleep(20);
        }
    }

    /**
     * The preview screen that the plugin started last; shows it unless it is shown.
     */
    Activity preview() {
        // Reuses the open screen until a tap finishes it; after that, the next call builds a new
        // screen from the next started intent.
        if (preview == null || preview.isFinishing()) {
            // getNextStartedActivity consumes the intent, so each plugin launch is shown at most
            // once.
            Intent started = shadowOf(app).getNextStartedActivity();
            preview = Robolectric.buildActivity(PreviewActivity.class, started).setup().get();
            // The child count of root shows whether the reader added a view; it stays 0 while the
            // engine has not started.
            ViewGroup reader = preview.findViewById(R.id.root);
            System.out.println("preview screen: " + started.getStringExtra("filePath") + " ("
                    + started.getStringExtra("fileExt") + "), reader views shown: " + reader.getChildCount());
        }
        return preview;
    }

    void tap(String viewName) {
        // Resolves a name such as "text2" to its id at run time, so a steps file can name any
        // view.
        int id = app.getResources().getIdentifier(viewName, "id", app.getPackageName());
        preview().findViewById(id).performClick();
        // The preview field is set at this point, because preview() has just filled it.
        if (preview.isFinishing()) {
            System.out.println("preview screen closed");
        }
    }

    void pushVivo(String regId) {
        broadcast(new Intent(OpenClientPushMessageReceiver.ACTION)
                .putExtra(OpenClientPushMessageReceiver.EXTRA_REG_ID, regId));
    }

    void pushHuawei(String extra, String value) {
        Intent intent = new Intent(HmsMessageService.ACTION).putExtra(extra, value);
        // Creates the service and gives it one start command with startId 1, as the system does
        // for a first start.
        Robolectric.buildService(HWCustomService.class, intent).create().startCommand(0, 1);
    }

    void pushXiaomi(String type, String content) {
        broadcast(new Intent(PushMessageReceiver.ACTION)
                .putExtra(PushMessageReceiver.EXTRA_TYPE, type)
                .putExtra(PushMessageReceiver.EXTRA_CONTENT, content));
    }

    private void broadcast(Intent intent) {
        // setPackage limits the broadcast to this app's receivers; the idle then runs them before
        // the method returns.
        app.sendBroadcast(intent.setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * What Getui's stand-ins logged since the last call.
     */
    List<String> getuiLogs() {
        List<String> logs = new ArrayList<>();
        List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag("Getui");
        // Only items after getuiSeen are returned; the counter then moves to the end, so each log
        // item is returned once.
        for (ShadowLog.LogItem item : items.subList(getuiSeen, items.size())) {
            logs.add(item.msg);
        }
        getuiSeen = items.size();
        return logs;
    }
}
