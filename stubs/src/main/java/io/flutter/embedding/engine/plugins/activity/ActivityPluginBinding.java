package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;

/**
 * Stand-in for the Flutter engine: hands an ActivityAware plugin the host activity.
 */
public interface ActivityPluginBinding {

    /**
     * Flutter's binding also registers result and permission listeners; this one gives only the
     * activity.
     */
    Activity getActivity();
}
