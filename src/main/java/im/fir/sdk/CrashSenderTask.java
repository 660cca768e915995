/*
 * Runnable wrapper whose run hands the sender to the static BugHDClient.sendRequest.
 */
package im.fir.sdk;

/**
 * 后台执行 CrashSender
 */
final class CrashSenderTask implements Runnable {

    private final CrashSender sender;

    CrashSenderTask(BugHDClient client, CrashSender sender) {
        this.sender = sender;
    }

    @Override
    public void run() {
        BugHDClient.sendRequest(sender);
    }
}
