// Stand-in for the Flutter engine's activity binding (the host program; no registry serves it).
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;

public interface ActivityPluginBinding {
    Activity getActivity();
}
