package io.flutter.plugin.common;

/**
 * Stand-in for the Flutter engine: a named channel on a messenger. Calls from Dart go to its
 * handler; invokeMethod sends a call to Dart.
 */
public class MethodChannel {

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    /**
     * The answer to one call from Dart.
     */
    public interface Result {
        void success(Object result);

        /**
         * Flutter's Result also has error(errorCode, errorMessage, errorDetails); in this stub a
         * call cannot be answered with an error.
         */
        void notImplemented();
    }

    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    /**
     * A null handler takes the channel off the messenger.
     */
    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.setHandler(name, handler);
    }

    public void invokeMethod(String method, Object arguments) {
        messenger.toDart(name, new MethodCall(method, arguments));
    }
}
