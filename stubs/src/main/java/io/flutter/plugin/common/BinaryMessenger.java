package io.flutter.plugin.common;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Flutter engine: joins Dart and the plugins' channels by channel name, with no
 * codec and no threads. A call from Dart goes to the handler set on its channel; a call that a
 * plugin sends goes to whoever plays Dart.
 */
public class BinaryMessenger {

    /**
     * Dart's side: gets each call that a plugin sends.
     */
    public interface Dart {
        void onMethodCall(String channel, MethodCall call);
    }

    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    private final Dart dart;

    public BinaryMessenger(Dart dart) {
        this.dart = dart;
    }

    /**
     * A call from Dart. A channel with no handler answers notImplemented.
     */
    public void send(String channel, MethodCall call, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            result.notImplemented();
        } else {
            handler.onMethodCall(call, result);
        }
    }

    void setHandler(String channel, MethodChannel.MethodCallHandler handler) {
        handlers.put(channel, handler);
    }

    void toDart(String channel, MethodCall call) {
        dart.onMethodCall(channel, call);
    }
}
