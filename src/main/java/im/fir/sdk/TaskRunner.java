/*
 * Runs submitted tasks one at a time, in submission order, on a single thread named BugHD. That
 * thread is a daemon, so pending tasks do not keep the process alive.
 */
package im.fir.sdk;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 后台任务：一个守护线程按顺序执行
 */
final class TaskRunner {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "BugHD");
            thread.setDaemon(true);
            return thread;
        }
    });

    static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }
}
