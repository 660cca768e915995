package im.fir.sdk;

/**
 * 版本检测回调：onStart 在调用线程，onSuccess/onFail 在主线程
 */
public interface VersionCheckCallback {

    void onStart();

    /**
     * @param versionInfo 最新版本的 JSON，如 {"versionCode":2,"versionName":"2.0","changelog":"...","update":true}
     */
    void onSuccess(String versionInfo);

    /**
     * @param e NetworkException、ServerException 或解析错误
     */
    void onFail(Exception e);
}
