/*
 * Robolectric tests for MessageDispatcher and the two timer managers. The dispatcher tests check
 * that posts made before start() are buffered with their delays and handed on in order once
 * started, and that removeCallbacks reaches a runnable in the buffer as well as in the handler
 * queue. The manager test checks the 30-second listener tick, that null listeners and commands are
 * tolerated, and delayed posts. advance moves main-looper time, and drain waits for what the
 * dispatcher already has due.
 */
package com.bytedance.sdk.commonsdk.biz.proguard;

import android.os.Looper;

import com.bytedance.sdk.commonsdk.biz.proguard.timer.AsyncEventManager;
import com.bytedance.sdk.commonsdk.biz.proguard.timer.LogSendManager;
import com.bytedance.sdk.commonsdk.biz.proguard.timer.MessageDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TimerTest {

    private static void advance(long ms) {
        // idleFor moves the paused main looper's clock forward and runs whatever falls due, and
        // the dispatcher's delays are measured on that same clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Waits until what the dispatcher has due now has run. */
    private static void drain(MessageDispatcher dispatcher) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // The latch runnable queues behind what is already due, so it counts down only after those
        // have run.
        dispatcher.post(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void postsBeforeStartAreBufferedWithTheirTimesAndRunOnceReady() throws InterruptedException {
        MessageDispatcher dispatcher = new MessageDispatcher("test");
        CountDownLatch now = new CountDownLatch(1);
        AtomicInteger later = new AtomicInteger();
        dispatcher.post(now::countDown);
        dispatcher.postDelayed(later::incrementAndGet, 1000);
        dispatcher.start();
        // Waits for the buffered post itself: a post made once the handler exists may share its
        // time and run before the buffered ones are handed on.
        assertTrue(now.await(5, TimeUnit.SECONDS));
        // The delayed post kept its 1000 ms and has not fired yet.
        assertEquals(0, later.get());
        advance(1000);
        drain(dispatcher);
        assertEquals(1, later.get());
    }

    @Test
    public void removeCallbacksDropsARunnableBufferedOrQueued() throws InterruptedException {
        MessageDispatcher dispatcher = new MessageDispatcher("test");
        AtomicInteger runs = new AtomicInteger();
        CountDownLatch kept = new CountDownLatch(1);
        Runnable buffered = runs::incrementAndGet;
        dispatcher.post(buffered);
        dispatcher.post(kept::countDown);
        // buffered is still in the pre-start buffer here, so removal must reach that buffer.
        dispatcher.removeCallbacks(buffered);
        dispatcher.start();
        // The buffered posts are handed on in order, so the removed one would have run by now.
        assertTrue(kept.await(5, TimeUnit.SECONDS));
        Runnable queued = runs::incrementAndGet;
        dispatcher.postDelayed(queued, 500);
        // queued now sits in the handler's queue, the other place removal must reach.
        dispatcher.removeCallbacks(queued);
        advance(500);
        drain(dispatcher);
        assertEquals(0, runs.get());
    }

    @Test
    public void managersTickTheirListenersEvery30SecondsAndRunPostedCommands() throws InterruptedException {
        CountDownLatch firstAsyncTick = new CountDownLatch(1);
        CountDownLatch asyncTicks = new CountDownLatch(2);
        CountDownLatch logTicks = new CountDownLatch(1);
        AsyncEventManager.getInstance().addListener(time -> {
            firstAsyncTick.countDown();
            asyncTicks.countDown();
        });
        LogSendManager.getInstance().addListener(time -> logTicks.countDown());
        // The null listener and the null command must be ignored without breaking the ticks that
        // follow.
        AsyncEventManager.getInstance().addListener(null);
        AsyncEventManager.getInstance().post(null);
        // At 29 999 ms no tick has come yet. The next 1 ms brings the first one, 30 000 ms after
        // the managers were first used.
        advance(29_999);
        assertFalse(logTicks.await(200, TimeUnit.MILLISECONDS));
        advance(1);
        assertTrue(logTicks.await(5, TimeUnit.SECONDS));
        // The next tick is posted by the first one, on the manager's thread: a command posted now
        // runs only once that tick has finished.
        assertTrue(firstAsyncTick.await(5, TimeUnit.SECONDS));
        CountDownLatch posted = new CountDownLatch(1);
        AsyncEventManager.getInstance().post(posted::countDown);
        assertTrue(posted.await(5, TimeUnit.SECONDS));
        // A further 30 000 ms brings the second AsyncEventManager tick, which counts asyncTicks
        // down to 0.
        advance(30_000);
        assertTrue(asyncTicks.await(5, TimeUnit.SECONDS));
        CountDownLatch delayed = new CountDownLatch(1);
        // A 10 ms delayed command runs once 10 ms of looper time have passed.
        AsyncEventManager.getInstance().postDelayed(delayed::countDown, 10);
        advance(10);
        assertTrue(delayed.await(5, TimeUnit.SECONDS));
    }
}
