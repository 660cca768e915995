/*
 * Entry point of a crash-reporting SDK. The constructor resolves the general key from its argument
 * or from manifest meta-data, builds one shared config, crash cache, device info and uploader, and
 * calls the uploader. It then queues the saver/sender, filter/reporter and, when settings allow,
 * update-check tasks on TaskRunner. The public report methods wrap a Throwable in a CrashReport,
 * attach device, cache and app info, and queue a send task. Package-level helpers run requests and
 * turn failures into log lines, and version-check errors are posted to the main thread.
 */
package im.fir.sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

/**
 * Constructors are package-private, so instances are created only from within this package.
 */
public final class BugHDClient {

    static final String GENERAL_KEY_NAME = "BUG_HD_SDK_GENERAL_KEY";


    final CrashCache crashCache;


    final CrashUploader uploader;

    private final Context context;

    final BugHDConfig config;

    private final DeviceInfo deviceInfo;

    /**
     * 构造器
     * @param context 上下文对象
     */
    BugHDClient(Context context) {
        this(context, null);
    }

    /**
     * 构造器
     * @param context 上下文对象
     * @param generalKey BugHD平台注册时得到的密匙
     */
    BugHDClient(Context context, String generalKey) {
        this(context, generalKey, true);
    }

    /**
     * 构造器
     * @param context 上下文对象
     * @param generalKey BugHD平台注册时得到的密匙，为空时从 meta-data 中读取
     * @param collectLogs 是否调用 SdkInitializer.initialize
     */
    BugHDClient(Context context, String generalKey, boolean collectLogs) {
        if (context == null) {
            throw new NullPointerException("You must set a non-null context");
        }

        this.context = context.getApplicationContext();

        // A null or empty argument falls back to manifest meta-data under GENERAL_KEY_NAME. A
        // missing metaData bundle throws inside the try; the error is printed and the key stays
        // null.
        if (TextUtils.isEmpty(generalKey)) {
            try {
                generalKey = this.context.getPackageManager().getApplicationInfo(
                        this.context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString(GENERAL_KEY_NAME);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A key that is still null after the fallback aborts construction before any component is
        // built.
        if (generalKey == null) {
            throw new NullPointerException("You must provide a BugHD General key");
        }

        // The same config instance is handed to every component built below, so later changes such
        // as setCallback are seen by all of them.
        this.config = new BugHDConfig(generalKey);
        this.crashCache = new CrashCache(this.context, this.config);
        this.deviceInfo = new DeviceInfo(this.context);
        this.uploader = new CrashUploader(this.config, this.context);

        if (collectLogs) {
            SdkInitializer.initialize(this);
        }

        // The uploader is called on the constructing thread, before any background task is queued.
        this.uploader.upload();

        CrashSaver saver = new CrashSaver(this.context, this.config);
        saver.setDeviceInfo(this.deviceInfo);
        saver.setCrashCache(this.crashCache);

        CrashSender sender = new CrashSender(this.config);
        sender.setCrashSaver(saver);

        TaskRunner.execute(new CrashSenderTask(this, sender));


        CrashFilter filter = new CrashFilter(this.config);
        filter.setDeviceInfo(this.deviceInfo);
        filter.setCrashCache(this.crashCache);

        CrashReporter reporter = new CrashReporter(this.config);
        reporter.setCrashFilter(filter);
        TaskRunner.execute(new CrashReporterTask(this, reporter));


        CrashSettings settings = new CrashSettings(this.context);
        settings.setAppId(this.config.appId);
        settings.setAppSecret(this.config.appSecret);

        // The update check is queued only when the stored settings report that an update is due.
        if (settings.shouldUpdate()) {
            AppUpdateChecker checker = new AppUpdateChecker(this.context, this.config);
            checker.setSettings(settings);
            TaskRunner.execute(new AppUpdateTask(this, checker));
        }
    }

    /**
     * 获取接受crash信息的回调接口
     * @return 返回这个接口
     */
    public final CrashCallback getCallback() {
        return this.config.callback;
    }

    /**
     * 设置接受crash信息的回调接口
     * @param callback 回调接口
     */
    public final void setCallback(CrashCallback callback) {
        this.config.callback = callback;
    }


    /**
     * 报告错误（Error,Exception）
     * @param error 错误（Error/Exception）
     * @param errorCallback 错误回调函数接口
     */
    public final void reportError(Throwable error, ErrorCallback errorCallback) {
        // Unlike reportException, this attaches the caller's callback and does not call prepare()
        // on the report.
        CrashReport report = new CrashReport(this.config, error);
        report.setErrorCallback(errorCallback);
        sendReport(report);
    }

    /**
     * 附加设备信息、缓存和APP信息后，在后台发送错误报告
     * @param report 报告对象
     */
    private void sendReport(CrashReport report) {
        report.setDeviceInfo(this.deviceInfo);

        report.setCrashCache(this.crashCache);

        report.addAppInfo(new AppInfo(this.context));//APP 信息

        //准备网络请求
        ReportSender sender = new ReportSender(this.config);
        sender.setReport(report);
        TaskRunner.execute(new ReportSendTask(this, sender, report));
    }

    /**
     * 检测更新
     * @param appId 应用的id
     * @param versionCode 当前版本号
     * @param callback 版本回调接口
     */
    public final void checkVersion(String appId, int versionCode, VersionCheckCallback callback) {
        // onStart runs synchronously on the caller's thread before the check is queued.
        callback.onStart();
        TaskRunner.execute(new VersionCheckTask(this, appId, versionCode, callback));
    }


    /**
     * 报告应用中的异常
     * @param exception Throwable
     */
    public final void reportException(Throwable exception) {
        CrashReport report = new CrashReport(this.config, exception);
        report.prepare();

        sendReport(report);
    }

    /**
     * 执行网络请求，出现任何异常时只记录日志
     * @param request 请求
     * @return 请求结果，失败时返回null
     */
    static String sendRequest(RequestTask request) {
        // Every failure yields null, so callers cannot tell a network error from a server error.
        try {
            return request.execute();
        } catch (NetworkException e) {
            Log.w("FIR", "Could not send install info to BugHD, saving to disk to send later");
        } catch (ServerException e) {
            Log.w("FIR", "Bad response when sending data to BugHD");
        } catch (Exception e) {
            ErrorLogger.log("Problem sending error to BugHD", e);
        }

        return null;
    }

    void notifyCallback(Exception e, VersionCheckCallback callback) {
        if (callback != null) {
            // The callback is posted to the main Looper, so it runs on the UI thread whatever
            // thread reported the error; a null callback drops the error.
            new Handler(Looper.getMainLooper()).post(new CallbackErrorTask(this, callback, e));
        }
    }

    /**
     * 发送错误报告，网络异常时把报告交给 uploader 保存
     * @param client 客户端
     * @param request 请求
     * @param report 报告对象
     */
    static void deliverReport(BugHDClient client, RequestTask request, CrashReport report) {
        // The response is ignored. Only a NetworkException keeps the report, through the uploader;
        // after a server error or any other exception the report is dropped once logged.
        try {
            request.execute();
        } catch (NetworkException e) {
            Log.w("FIR", "Could not send error(s) to BugHD, saving to disk to send later");
            client.uploader.saveReport(report);
        } catch (ServerException e) {
            Log.w("FIR", "Bad response when sending data to BugHD");
        } catch (Exception e) {
            ErrorLogger.log("Problem sending error to BugHD", e);
        }
    }
}
