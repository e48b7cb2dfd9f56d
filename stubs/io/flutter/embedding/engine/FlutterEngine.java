/*
 * Stand-in for the Flutter engine, which no registry serves: only the members this app calls.
 */
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.platform.PlatformViewsController;

public class FlutterEngine {

    private final DartExecutor dartExecutor = new DartExecutor();
    private final PlatformViewsController platformViewsController;

    /**
     * Loads no native library and runs no Dart, unlike Flutter's engine.
     */
    public FlutterEngine(Context context) {
        platformViewsController = new PlatformViewsController(context);
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public PlatformViewsController getPlatformViewsController() {
        return platformViewsController;
    }
}
