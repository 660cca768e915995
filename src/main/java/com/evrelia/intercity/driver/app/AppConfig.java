/*
 * Holds the payment server base URL, which is set after login. server() lets one system property
 * redirect every hard-coded server URL by swapping only the scheme and authority of the URL.
 */
package com.evrelia.intercity.driver.app;

/**
 * 全局配置
 */
public class AppConfig {

    /** 支付服务器地址（以 "/" 结尾），登录后取自 UserInfo.getPayUrl() */
    public static String payUrl;

    /**
     * 服务器地址设置：设了系统属性 driver.server（如 "http://127.0.0.1:18080"）时，
     * 把 url 的 scheme://host[:port] 换成它，路径与参数不变；否则原样返回。
     * 代码中写死的服务器地址（中心、支付、BugHD）都经过这里。
     */
    public static String server(String url) {
        String server = System.getProperty("driver.server");
        if (server == null || server.isEmpty() || url == null) {
            return url;
        }
        if (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        int start = url.indexOf("://");
        int path = url.indexOf('/', start < 0 ? 0 : start + 3);
        return server + (path < 0 ? "" : url.substring(path));
    }
}
