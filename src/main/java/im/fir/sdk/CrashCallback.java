package im.fir.sdk;

/**
 * 崩溃回调：应用出现未捕获异常时，在崩溃报告存盘之后、交给原来的处理器之前调用
 */
public interface CrashCallback {

    /**
     * @param error 未捕获的异常
     */
    void onCrash(Throwable error);
}
