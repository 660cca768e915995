/*
 * Shows how the client is used. It reports one exception, then starts a version check whose
 * callback prints the result and counts down a latch. The latch is returned at once, before any
 * callback, so the caller decides how to wait.
 */
package im.fir.sdk;

import android.content.Context;

import java.io.PrintStream;
import java.util.concurrent.CountDownLatch;

/**
 * 示例：用密匙创建客户端，报告一个异常，再检测新版本，把回答打印出来。
 * 服务器地址可经 AppConfig.server（系统属性 driver.server）换成别的地址。
 */
public final class BugHDExample {

    /**
     * @param context 上下文对象
     * @param key BugHD 通用密匙，如 "demo"
     * @param out 打印结果
     * @return 版本回调（在主线程）结束时归零；调用方须让主线程的消息循环运行
     */
    public static CountDownLatch run(Context context, String key, final PrintStream out) {
        // A count of one, because either onSuccess or onFail ends the example; onStart does not
        // count down.
        final CountDownLatch done = new CountDownLatch(1);
        BugHDClient client = new BugHDClient(context, key);
        client.reportException(new IllegalStateException("BugHD example exception"));
        out.println("BugHD example: reported IllegalStateException (sent in the background)");
        // The installed version code comes from a fresh AppInfo, so a failed package lookup sends
        // 0.
        client.checkVersion(client.config.appId, new AppInfo(context).versionCode, new VersionCheckCallback() {
            @Override
            public void onStart() {
                out.println("BugHD example: checking the version");
            }

            @Override
            public void onSuccess(String versionInfo) {
                out.println("BugHD example: latest version " + versionInfo);
                done.countDown();
            }

            @Override
            public void onFail(Exception e) {
                out.println("BugHD example: version check failed: " + e);
                done.countDown();
            }
        });
        return done;
    }
}
