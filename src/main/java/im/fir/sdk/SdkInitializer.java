/*
 * Replaces the process-wide default uncaught handler. The new one saves the crash through a new
 * CrashSaver on the crashing thread, calls the app's CrashCallback, and then chains to the handler
 * that was installed before.
 */
package im.fir.sdk;

/**
 * 接管未捕获异常：崩溃报告先存盘（下次启动发送），再通知崩溃回调，最后交给原来的处理器
 */
final class SdkInitializer {

    static void initialize(final BugHDClient client) {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable error) {
                try {
                    CrashSaver saver = new CrashSaver(client.crashCache.context, client.config);
                    saver.setCrashCache(client.crashCache);
                    saver.save(error);
                    CrashCallback callback = client.crashCache.getCallback();
                    if (callback != null) {
                        callback.onCrash(error);
                    }
                } catch (Throwable e) {
                    ErrorLogger.log("Could not save the crash", e);
                }
                // With no earlier handler, the method just returns after saving.
                if (previous != null) {
                    previous.uncaughtException(thread, error);
                }
            }
        });
    }
}
