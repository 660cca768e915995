/*
 * Sends install info once per appId: execute returns null without any request when the marker
 * exists, and otherwise POSTs the info and then writes the marker.
 */
package im.fir.sdk;

/**
 * 报告安装信息（POST installs），CrashFilter 决定是否需要；失败时下次启动再报
 */
final class CrashReporter extends RequestTask {

    private final BugHDConfig config;

    private CrashFilter filter;

    CrashReporter(BugHDConfig config) {
        this.config = config;
    }

    void setCrashFilter(CrashFilter filter) {
        this.filter = filter;
    }

    @Override
    String execute() throws NetworkException, ServerException {
        if (!filter.shouldReport()) {
            return null;
        }
        String answer = http("POST", config.url("installs"), filter.installInfo());
        // Reached only when http returned normally, so a NetworkException or ServerException
        // leaves no marker and the next run tries again.
        filter.reported();
        return answer;
    }
}
