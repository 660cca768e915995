/*
 * Runs BugHDClient against a local HTTP server that routes /bughd/ to a BugHD handler recording
 * the reports it gets. Each test starts the server on a free port and puts its address in the
 * driver.server system property. Tests then poll with await, which keeps idling the main looper so
 * work posted there can finish. The tests cover the example run, a report kept on disk while the
 * server cannot be reached and then sent by the next client, and version checks whose answer or
 * error must reach the callback on the main looper's thread.
 */
package im.fir.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import standin.BugHD;

/** BugHD 客户端对 BugHD 替身；example 也是 README 运行示例的入口 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BugHDClientTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final BugHD bughd = new BugHD();
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back from getAddress for the
        // property.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/bughd/", bughd);
        server.start();
        System.setProperty("driver.server", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        server.stop(0);
        // Clearing the property keeps a stopped server's address from leaking into other tests.
        System.clearProperty("driver.server");
    }

    /** 主线程消息循环跑着，直到条件成立（最多 10 秒） */
    private static void await(Callable<Boolean> condition) throws Exception {
        // The condition is checked first, then the deadline; then the main looper is idled and the
        // thread sleeps 20 ms before the next check, so a condition that is already true returns
        // at once.
        for (long end = System.currentTimeMillis() + 10000; !condition.call(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** 因网络失败留在磁盘上的报告数 */
    private int kept() {
        // Only files named report-... in files/bughd count; list gives null when that folder does
        // not exist, which counts as zero.
        String[] names = new File(context.getFilesDir(), "bughd").list((dir, name) -> name.startsWith("report-"));
        return names == null ? 0 : names.length;
    }

    @Test
    public void example() throws Exception {
        final CountDownLatch done = BugHDExample.run(context, "demo", System.out);
        // The content is checked only once the latch has reached zero and the handler holds
        // exactly one report.
        await(() -> done.getCount() == 0 && bughd.reports().size() == 1);
        assertTrue(bughd.reports().get(0).contains("BugHD example exception"));
        assertTrue(bughd.reports().get(0).contains("stackTrace"));
    }

    @Test
    public void reportKeptWhileDownIsSentByTheNextClient() throws Exception {
        // Binding to port 0 and closing again gives a local port with nothing listening, so the
        // report cannot be sent and must be kept on disk.
        ServerSocket closed = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
        String live = System.getProperty("driver.server");
        System.setProperty("driver.server", "http://127.0.0.1:" + closed.getLocalPort());
        closed.close();
        new BugHDClient(context, "demo").reportError(new RuntimeException("offline"),
                (Map<String, String> metaData) -> metaData.put("screen", "run"));
        await(() -> kept() == 1);

        System.setProperty("driver.server", live);
        // Just constructing the second client, with no call on it, is expected to send the kept
        // report and remove its file.
        new BugHDClient(context, "demo");
        await(() -> bughd.reports().size() == 1 && kept() == 0);
        assertTrue(bughd.reports().get(0).contains("offline"));
        // The metadata the callback put in must arrive as a JSON pair.
        assertTrue(bughd.reports().get(0).contains("\"screen\":\"run\""));
    }

    @Test
    public void versionAnswerReachesTheCallbackOnTheMainThread() throws Exception {
        final Recorder callback = new Recorder();
        // The handler's table holds versionCode 2 for demo, so the answer to a check from version
        // 1 must carry it.
        new BugHDClient(context, "demo").checkVersion("demo", 1, callback);
        await(() -> callback.answer != null);
        assertTrue(callback.answer.contains("\"versionCode\":2"));
        assertEquals(Looper.getMainLooper().getThread(), callback.thread);
    }

    @Test
    public void versionErrorReachesTheCallbackOnTheMainThread() throws Exception {
        final Recorder callback = new Recorder();
        // The handler answers 404 for an app it does not know, and this must reach onFail as a
        // ServerException.
        new BugHDClient(context, "demo").checkVersion("no-such-app", 1, callback);
        await(() -> callback.answer != null);
        assertTrue(callback.answer, callback.answer.startsWith("fail: im.fir.sdk.ServerException: 404"));
        assertEquals(Looper.getMainLooper().getThread(), callback.thread);
    }

    /**
     * Records which thread each answer came on. onStart is ignored, and answer stays null until
     * onSuccess or onFail, which is what await polls.
     */
    private static class Recorder implements VersionCheckCallback {
        volatile String answer;
        volatile Thread thread;

        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(String versionInfo) {
            thread = Thread.currentThread();
            answer = versionInfo;
        }

        @Override
        public void onFail(Exception e) {
            thread = Thread.currentThread();
            answer = "fail: " + e;
        }
    }
}
