/*
 * Static helper that walks a queue once and deletes each item the caller's matcher accepts for a
 * given token.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.util;

import java.util.Iterator;
import java.util.Queue;

/**
 * Removal of queued items by a matcher, for queues that hold wrapped messages.
 */
public final class MessageQueues {

    public interface RemoveMatcher<T, R> {
        boolean matches(T item, R token);
    }

    private MessageQueues() {
    }

    /**
     * Removes every item that the matcher accepts for token.
     */
    public static void removeMatching(Queue queue, Object token, RemoveMatcher matcher) {
        for (Iterator iterator = queue.iterator(); iterator.hasNext(); ) {
            if (matcher.matches(iterator.next(), token)) {
                // Removing through the iterator, not through queue.remove, keeps the walk valid on
                // standard java.util queues.
                iterator.remove();
            }
        }
    }
}
