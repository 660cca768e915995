/*
 * Runnable that holds a client, a sender and a report and, when run, passes all three to the
 * static BugHDClient.deliverReport.
 */
package im.fir.sdk;

/**
 * 后台发送错误报告，网络失败时交给 uploader 保存
 */
final class ReportSendTask implements Runnable {

    private final BugHDClient client;

    private final ReportSender sender;

    private final CrashReport report;

    ReportSendTask(BugHDClient client, ReportSender sender, CrashReport report) {
        this.client = client;
        this.sender = sender;
        this.report = report;
    }

    @Override
    public void run() {
        BugHDClient.deliverReport(client, sender, report);
    }
}
