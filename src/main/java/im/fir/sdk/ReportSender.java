/*
 * Posts the report's JSON to the crashes URL. setReport must come first, and toJson here also runs
 * prepare and any pending ErrorCallback.
 */
package im.fir.sdk;

/**
 * 发送一份错误报告：POST crashes
 */
final class ReportSender extends RequestTask {

    private final BugHDConfig config;

    private CrashReport report;

    ReportSender(BugHDConfig config) {
        this.config = config;
    }

    void setReport(CrashReport report) {
        this.report = report;
    }

    @Override
    String execute() throws NetworkException, ServerException {
        return http("POST", config.url("crashes"), report.toJson());
    }
}
