package io.flutter.embedding.engine.plugins;

import io.flutter.plugin.common.BinaryMessenger;

/**
 * Stand-in for the Flutter engine: a plugin that the engine attaches and detaches.
 */
public interface FlutterPlugin {

    void onAttachedToEngine(FlutterPluginBinding binding);

    void onDetachedFromEngine(FlutterPluginBinding binding);

    /**
     * What the engine hands a plugin: the messenger that its channels use.
     */
    class FlutterPluginBinding {
        private final BinaryMessenger messenger;

        /**
         * Flutter's binding also gives the application context and the engine; this one holds only
         * the messenger.
         */
        public FlutterPluginBinding(BinaryMessenger messenger) {
            this.messenger = messenger;
        }

        public BinaryMessenger getBinaryMessenger() {
            return messenger;
        }
    }
}
