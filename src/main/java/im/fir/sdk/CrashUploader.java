/*
 * Resends report- files from the shared folder on the background thread, and saves new reports
 * under that prefix.
 */
package im.fir.sdk;

import android.content.Context;
import android.util.Log;

import java.io.File;

/**
 * 保存因网络失败没发出的报告，并在启动时把它们重发
 */
final class CrashUploader {

    private static final String PREFIX = "report-";

    private final BugHDConfig config;

    private final CrashCache cache;

    CrashUploader(BugHDConfig config, Context context) {
        this.config = config;
        this.cache = new CrashCache(context, config);
    }

    /**
     * 在后台按保存顺序重发；发出或被服务器拒绝的删除，网络仍不通时全部留到下次
     */
    void upload() {
        // Runs on TaskRunner's single thread, so it queues behind any SDK task submitted earlier.
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                // Files come in name order. A NetworkException returns before delete, keeping this
                // file and every later one; any other failure is logged and the file deleted.
                for (File file : cache.files(PREFIX)) {
                    try {
                        RequestTask.http("POST", config.url("crashes"), CrashCache.read(file));
                    } catch (NetworkException e) {
                        Log.w("FIR", "Could not send saved error(s) to BugHD, will try again later");
                        return;
                    } catch (Exception e) {
                        ErrorLogger.log("Dropping saved report " + file.getName(), e);
                    }
                    file.delete();
                }
            }
        });
    }

    /**
     * 存入报告自己的缓存（BugHDClient 设的，与这里是同一目录）
     */
    void saveReport(CrashReport report) {
        report.save(PREFIX);
    }
}
