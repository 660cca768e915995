/*
 * Lets AppUpdateChecker run on any thread or executor by passing it to BugHDClient.sendRequest.
 */
package im.fir.sdk;

/**
 * 后台执行 AppUpdateChecker
 */
final class AppUpdateTask implements Runnable {

    private final AppUpdateChecker checker;

    AppUpdateTask(BugHDClient client, AppUpdateChecker checker) {
        this.checker = checker;
    }

    @Override
    public void run() {
        BugHDClient.sendRequest(checker);
    }
}
