/*
 * Builds the version URL once: the URI-encoded appId and the versionCode are appended after
 * whatever query config.url("version") returns, and send GETs that URL with no body.
 */
package im.fir.sdk;

import android.net.Uri;

/**
 * 版本请求：GET version?key=..&appId=..&versionCode=..
 */
final class VersionRequest {

    private final String url;

    /**
     * @param callback 调用方传入的崩溃回调，版本请求用不到
     */
    VersionRequest(BugHDConfig config, CrashCallback callback, String appId, int versionCode) {
        url = config.url("version") + "&appId=" + Uri.encode(appId) + "&versionCode=" + versionCode;
    }

    String send() throws NetworkException, ServerException {
        return RequestTask.http("GET", url, null);
    }
}
