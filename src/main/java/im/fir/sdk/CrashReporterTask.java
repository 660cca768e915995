/*
 * Runnable wrapper whose run hands the reporter to the static BugHDClient.sendRequest.
 */
package im.fir.sdk;

/**
 * 后台执行 CrashReporter
 */
final class CrashReporterTask implements Runnable {

    private final CrashReporter reporter;

    CrashReporterTask(BugHDClient client, CrashReporter reporter) {
        this.reporter = reporter;
    }

    @Override
    public void run() {
        BugHDClient.sendRequest(reporter);
    }
}
