/*
 * Background task queued by BugHDClient.checkVersion: it builds a version request with the crash
 * cache's callback, sends it, parses the response and posts the parsed result to the caller's
 * callback on the main thread. Every exception is handed to notifyCallback, which also posts to
 * the main thread.
 */
package im.fir.sdk;

import android.os.Handler;
import android.os.Looper;

final class VersionCheckTask implements Runnable {

    final VersionCheckCallback callback;
    final BugHDClient client;
    final String appId;
    final int versionCode;

    VersionCheckTask(BugHDClient client, String appId, int versionCode, VersionCheckCallback callback) {
        this.client = client;
        this.appId = appId;
        this.versionCode = versionCode;
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            CrashCallback crashCallback = this.client.crashCache.getCallback();
            VersionRequest request = new VersionRequest(this.client.config, crashCallback, this.appId,
                    this.versionCode);
            String response = request.send();
            String versionInfo = ResponseParser.parse(response);

            // A null parse result posts nothing, so the callback then gets neither a result nor an
            // error.
            if (versionInfo != null && this.callback != null) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new CallbackResultTask(this.client, this.callback, versionInfo));
            }
        } catch (NetworkException e) {
            this.client.notifyCallback(e, this.callback);
        } catch (ServerException e) {
            this.client.notifyCallback(e, this.callback);
        } catch (Exception e) {
            this.client.notifyCallback(e, this.callback);
        }
    }
}
