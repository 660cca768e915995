package im.fir.sdk;

import java.util.Map;

/**
 * 错误报告回调：报告发送前在后台线程调用，可以往报告里加附加信息
 */
public interface ErrorCallback {

    /**
     * @param metaData 附加信息，随报告发出
     */
    void beforeSend(Map<String, String> metaData);
}
