/*
 * Holds one version-check failure and, when run, passes it unchanged to the callback's onFail, so
 * whichever thread runs the task is the thread the callback sees.
 */
package im.fir.sdk;

/**
 * 在主线程把版本检测的错误交给回调
 */
final class CallbackErrorTask implements Runnable {

    private final VersionCheckCallback callback;

    private final Exception error;

    CallbackErrorTask(BugHDClient client, VersionCheckCallback callback, Exception error) {
        this.callback = callback;
        this.error = error;
    }

    @Override
    public void run() {
        callback.onFail(error);
    }
}
