/*
 * Runs a repeating 30-second timer on its own dispatcher thread for registered TimeListeners. The
 * single instance is created when getInstance is first called, and that is also when the thread
 * starts. Each addListener call stores the listener and restarts the countdown. On each tick,
 * every listener receives the current time, and the task reposts itself while running is true.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.timer;

import java.util.concurrent.CopyOnWriteArraySet;

public class LogSendManager {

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

            // An exception from a listener skips the repost, stopping ticks until another
            // addListener call; only OutOfMemoryError is swallowed here.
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
         * Class initialization of the holder creates the instance once, on the first getInstance
         * call.
         */
        private static final LogSendManager INSTANCE = new LogSendManager();
    }

    private LogSendManager() {
        // 初始化任务调度线程
        dispatcher = new MessageDispatcher("LogSendManager-Thread");
        // 启动线程
        dispatcher.start();
    }

    public static LogSendManager getInstance() {
        return LogSendManager.SingletonHolder.INSTANCE;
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
            // 默认为空
        }
    }
}
