/*
 * Posts each saved crash file in name order and returns the count of accepted ones as a string,
 * such as "2". A ServerException is logged and the file is still deleted. A NetworkException or a
 * read failure escapes the loop, leaving that file and all later ones for the next run.
 */
package im.fir.sdk;

import java.io.File;

/**
 * 发送上次运行留下的崩溃报告：发出或被服务器拒绝的删除，网络不通时留到下次
 */
final class CrashSender extends RequestTask {

    private final BugHDConfig config;

    private CrashSaver saver;

    CrashSender(BugHDConfig config) {
        this.config = config;
    }

    void setCrashSaver(CrashSaver saver) {
        this.saver = saver;
    }

    @Override
    String execute() throws Exception {
        int sent = 0;
        for (File file : saver.saved()) {
            try {
                http("POST", config.url("crashes"), saver.load(file));
                sent++;
            } catch (ServerException e) {
                ErrorLogger.log("Dropping crash " + file.getName(), e);
            }
            file.delete();
        }
        return String.valueOf(sent);
    }
}
