/*
 * Stand-in for the Flutter engine, which no registry serves: only the members this app calls.
 */
package io.flutter.embedding.engine.dart;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;

/**
 * Two ends of one pipe: what the app sends on its messenger reaches the handler set on the Dart
 * end for that channel, and the other way round. With no handler there, the reply is null.
 */
public class DartExecutor {

    private final End app = new End();
    private final End dart = new End();

    public DartExecutor() {
        app.peer = dart;
        dart.peer = app;
    }

    public BinaryMessenger getBinaryMessenger() {
        return app;
    }

    /** The Dart side's end, played by whoever drives the engine. */
    public BinaryMessenger getDartMessenger() {
        return dart;
    }

    private static final class End implements BinaryMessenger {
        private final Map<String, BinaryMessageHandler> handlers = new HashMap<>();
        private End peer;

        @Override
        public void send(String channel, ByteBuffer message, BinaryReply callback) {
            // Runs the peer's handler and the reply at once on the calling thread, whereas Flutter
            // delivers messages and replies asynchronously.
            BinaryReply reply = callback != null ? callback : r -> { };
            BinaryMessageHandler handler = peer.handlers.get(channel);
            if (handler == null) {
                reply.reply(null);
            } else {
                handler.onMessage(message, reply);
            }
        }

        @Override
        public void setMessageHandler(String channel, BinaryMessageHandler handler) {
            if (handler == null) {
                handlers.remove(channel);
            } else {
                handlers.put(channel, handler);
            }
        }
    }
}
