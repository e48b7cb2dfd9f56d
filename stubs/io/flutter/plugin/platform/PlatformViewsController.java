/*
 * Stand-in for the Flutter engine, which no registry serves: only the members this app calls.
 */
package io.flutter.plugin.platform;

import android.content.Context;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the registered factories and the live views: create decodes the creation arguments with
 * the factory's codec, as the engine does, and dispose releases a view.
 */
public class PlatformViewsController {

    private final Context context;
    private final Map<String, PlatformViewFactory> factories = new HashMap<>();
    private final Map<Integer, PlatformView> views = new HashMap<>();

    public PlatformViewsController(Context context) {
        this.context = context;
    }

    public PlatformViewRegistry getRegistry() {
        return (viewTypeId, factory) -> {
            if (factories.containsKey(viewTypeId)) {
                return false;
            }
            factories.put(viewTypeId, factory);
            return true;
        };
    }

    public PlatformView create(String viewType, int viewId, ByteBuffer args) {
        PlatformViewFactory factory = factories.get(viewType);
        if (factory == null || views.containsKey(viewId)) {
            throw new IllegalStateException("cannot create view " + viewId + " of type " + viewType);
        }
        Object params = args == null ? null : factory.getCreateArgsCodec().decodeMessage(args);
        PlatformView view = factory.create(context, viewId, params);
        views.put(viewId, view);
        return view;
    }

    public void dispose(int viewId) {
        // Only calls the view's dispose and leaves its view in the parent, whereas Flutter's
        // controller also detaches it.
        PlatformView view = views.remove(viewId);
        if (view != null) {
            view.dispose();
        }
    }
}
