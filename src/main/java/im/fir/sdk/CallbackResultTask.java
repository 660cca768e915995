/*
 * Holds the version JSON string and, when run, passes it unchanged to the callback's onSuccess, so
 * whichever thread runs the task is the thread the callback sees.
 */
package im.fir.sdk;

/**
 * 在主线程把版本信息交给回调
 */
final class CallbackResultTask implements Runnable {

    private final VersionCheckCallback callback;

    private final String versionInfo;

    CallbackResultTask(BugHDClient client, VersionCheckCallback callback, String versionInfo) {
        this.callback = callback;
        this.versionInfo = versionInfo;
    }

    @Override
    public void run() {
        callback.onSuccess(versionInfo);
    }
}
