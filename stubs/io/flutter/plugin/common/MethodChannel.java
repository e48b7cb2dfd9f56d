/*
 * Stand-in for the Flutter engine, which no registry serves: only the members this app calls.
 */
package io.flutter.plugin.common;

import android.util.Log;

import java.util.Arrays;
import java.util.Map;

/**
 * A call arrives as the map {method, args}; the reply is [value] on success, [code, message,
 * details] on error, and null for notImplemented. A handler that throws gets an error reply, as
 * the engine gives.
 */
public class MethodChannel {

    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        if (handler == null) {
            messenger.setMessageHandler(name, null);
            return;
        }
        messenger.setMessageHandler(name, (message, reply) -> {
            Map<?, ?> envelope = (Map<?, ?>) StandardMessageCodec.INSTANCE.decodeMessage(message);
            MethodCall call = new MethodCall((String) envelope.get("method"), envelope.get("args"));
            // A second reply is passed on here, where Flutter's messenger throws
            // IllegalStateException.
            Result result = new Result() {
                @Override
                public void success(Object value) {
                    reply.reply(StandardMessageCodec.INSTANCE.encodeMessage(Arrays.asList(value)));
                }

                @Override
                public void error(String errorCode, String errorMessage, Object errorDetails) {
                    reply.reply(StandardMessageCodec.INSTANCE.encodeMessage(Arrays.asList(errorCode, errorMessage, errorDetails)));
                }

                @Override
                public void notImplemented() {
                    reply.reply(null);
                }
            };
            try {
                handler.onMethodCall(call, result);
            } catch (RuntimeException e) {
                Log.e("MethodChannel#" + name, "Failed to handle method call: " + e);
                // Flutter's error reply carries e.getMessage() and the stack trace as details,
                // while here it carries e.toString() and null.
                result.error("error", e.toString(), null);
            }
        });
    }
}
