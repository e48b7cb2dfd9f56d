/*
 * Runs a repeating 30-second timer on its own background thread and lets callers post one-off
 * tasks to the same thread. A single lazily created instance starts a MessageDispatcher in its
 * constructor. addListener registers a TimeListener and reschedules the timer task. That task
 * calls every listener with the current time and reposts itself while running is true. post and
 * postDelayed forward non-null runnables to the same dispatcher, so tasks and listener callbacks
 * run one at a time on one thread.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.timer;

import java.util.concurrent.CopyOnWriteArraySet;

public class AsyncEventManager {

    // 任务执行间隔时间
    static private long intervalMillis = 1000 * 30;

    // 状态
    private volatile boolean running = true;

    // 线程调度器
    private MessageDispatcher dispatcher;

    // 定时任务
    private final Runnable timeTask = new Runnable() {
        @Override
        public void run() {

            // Only OutOfMemoryError is caught; any throw from a listener skips the repost below,
            // so ticks stop until addListener schedules the task again.
            try {
                // 遍历所有的观察者
                for (TimeListener listener : listeners) {
                    // 派发事件
                    listener.onTimeEvent(System.currentTimeMillis());
                }
                // 判断状态
                if (running) {
                    // 重新投递任务
                    dispatcher.postDelayed(this, intervalMillis);
                }
            } catch (OutOfMemoryError error) {

            }
        }
    };

    // 观察者列表
    private CopyOnWriteArraySet<TimeListener> listeners = new CopyOnWriteArraySet<>();

    private static abstract class SingletonHolder {
        /**
         * The holder defers creation, and with it the thread start, until getInstance is first
         * called; class initialization runs once, so only one instance exists.
         */
        private static final AsyncEventManager INSTANCE = new AsyncEventManager();
    }

    private AsyncEventManager() {
        // 初始化任务调度线程
        dispatcher = new MessageDispatcher("AsyncEventManager-Thread");
        // 启动线程
        dispatcher.start();
    }

    public void post(Runnable command) {
        if (command == null) {
            return;
        }

        dispatcher.post(command);
    }

    public void postDelayed(Runnable command, long delayMillis) {
        if (command == null) {
            return;
        }

        dispatcher.postDelayed(command, delayMillis);
    }

    public static AsyncEventManager getInstance() {
        return AsyncEventManager.SingletonHolder.INSTANCE;
    }

    // 注册时间事件观察者
    public void addListener(TimeListener listener) {
        if (listener == null) {
            return;
        }
        try {
            // 添加观察者
            listeners.add(listener);

            if (running) {

                // 取消任务
                dispatcher.removeCallbacks(timeTask);
                // 添加事件
                dispatcher.postDelayed(timeTask, intervalMillis);
            }
        } catch (Throwable throwable) {

        }
    }
}
