/*
 * Posts runnables onto a dedicated HandlerThread and accepts them even before that thread's
 * Handler exists. Until onLooperPrepared creates the handler, enqueueMessage stores each message
 * with its absolute uptime in pendingMessages. Once the handler exists, a QueueDrainer posted to
 * it hands every buffered message on under queueLock. removeCallbacks takes the same lock and
 * deletes matching runnables from both buffers and from the handler, so a cancelled task is
 * dropped wherever it currently waits.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.timer;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.bytedance.sdk.commonsdk.biz.proguard.util.MessageQueues;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class MessageDispatcher {

    /**
     * A buffered entry matches when its Message's callback equals the runnable; a null runnable
     * matches entries that have no callback.
     */
    private static final MessageQueues.RemoveMatcher pendingMessageMatcher = new MessageQueues.RemoveMatcher<PendingMessage, Runnable>() {
        @Override
        public boolean matches(PendingMessage message, Runnable runnable) {
            if (runnable == null) {
                return message == null || message.message == null || message.message.getCallback() == null;
            }
            if (message != null && message.message != null) {
                return runnable.equals(message.message.getCallback());
            }
            return false;
        }
    };

    private static final MessageQueues.RemoveMatcher frontMessageMatcher = new MessageQueues.RemoveMatcher<Message, Runnable>() {
        @Override
        public boolean matches(Message message, Runnable runnable) {
            if (runnable == null) {
                return message == null || message.getCallback() == null;
            }
            return message != null && runnable.equals(message.getCallback());
        }
    };

    private static class PendingMessage {
        Message message;
        long scheduledTime;

        PendingMessage(Message msg, long scheduledTime) {
            this.message = msg;
            this.scheduledTime = scheduledTime;
        }
    }

    /**
     * Entries keep absolute due times, not delays: postDelayed(r, 30000) at uptime 5000 stores
     * 35000 and still runs at 35000 even if the handler appears at 6000.
     */
    private final Queue pendingMessages = new ConcurrentLinkedQueue<>();

    private final Queue frontMessages = new ConcurrentLinkedQueue<>();

    /**
     * Volatile so that enqueueMessage's first check, made outside the lock, sees the handler once
     * the looper thread sets it.
     */
    private volatile Handler handler;

    private final Object queueLock = new Object();

    private final HandlerThread thread;

    public MessageDispatcher(String name) {
        this.thread = new DispatchThread(name);

    }

    /**
     * The buffers are cleared too, so a cancelled runnable is not replayed when the thread starts.
     * The handler is then checked separately, in case it appeared meanwhile. The drainer hands
     * messages on under the same lock, so none is between the two places at that time.
     */
    public final void removeCallbacks(Runnable r) {
        synchronized (queueLock) {
            if (!pendingMessages.isEmpty() || !frontMessages.isEmpty()) {
                MessageQueues.removeMatching(pendingMessages, r, pendingMessageMatcher);
                MessageQueues.removeMatching(frontMessages, r, frontMessageMatcher);
            }

            if (handler != null) {
                handler.removeCallbacks(r);
            }
        }
    }

    public final boolean post(Runnable action) {
        return sendMessageDelayed(obtainMessage(action), 0);
    }

    public final Message obtainMessage(Runnable runnable) {
        // While the handler is still null, the message has no target; Handler.sendMessageAtTime
        // sets it when the drainer hands the message on.
        return Message.obtain(handler, runnable);
    }

    class QueueDrainer implements Runnable {

        void drainFront() {
            // The drainer is posted only after the handler is set, so the handler is non-null
            // here, and front entries go ahead of everything already queued.
            while (!frontMessages.isEmpty()) {
                if (handler != null) {
                    handler.sendMessageAtFrontOfQueue((Message) frontMessages.poll());
                }
            }
        }

        void drainPending() {
            while (!pendingMessages.isEmpty()) {
                PendingMessage pendingMessage = (PendingMessage) pendingMessages.poll();
                if (handler != null) {
                    // Original due times are kept, so entries already overdue run as soon as the
                    // looper reaches them.
                    handler.sendMessageAtTime(pendingMessage.message, pendingMessage.scheduledTime);
                }
            }
        }

        @Override
        public void run() {
            // Holding queueLock while draining means removeCallbacks finds each message either
            // still buffered or already inside the handler.
            synchronized (queueLock) {
                drainFront();
                drainPending();
            }
        }
    }

    class DispatchThread extends HandlerThread {

        public DispatchThread(String name) {
            super(name);
        }

        @Override
        public void onLooperPrepared() {
            super.onLooperPrepared();
            synchronized (queueLock) {
                // 在当前线程上初始化
                handler = new Handler();
            }
            handler.post(new QueueDrainer());
            // Looper.loop is restarted after any Throwable escapes a message, so the thread keeps
            // serving its queue instead of ending.
            while (true) {
                try {
                    Looper.loop();
                } catch (Throwable e) {
                    continue;
                }
            }
        }
    }

    public void start() {
        this.thread.start();
    }

    public final boolean enqueueMessage(Message message, long when) {
        // The unlocked check skips the lock once the handler exists; the locked recheck stops a
        // message from being buffered after the drainer has emptied the buffers.
        if (handler == null) {
            synchronized (queueLock) {
                if (handler == null) {
                    PendingMessage pendingMessage = new PendingMessage(message,
                            when);
                    // Handler is not running yet
                    pendingMessages.add(pendingMessage);
                    return true;
                }
            }
        }
        // Buffering above always reports true; here the result of sendMessageAtTime is returned.
        return handler.sendMessageAtTime(message, when);
    }

    public final boolean sendMessageDelayed(Message msg, long delayMillis) {
        // Negative delays are clamped, e.g. a delay of -500 at uptime 1000 is scheduled at 1000.
        if (delayMillis < 0) {
            delayMillis = 0;
        }
        return enqueueMessage(msg, SystemClock.uptimeMillis() + delayMillis);
    }

    public final boolean postDelayed(Runnable action, long delayMillis) {
        return sendMessageDelayed(obtainMessage(action), delayMillis);
    }
}
