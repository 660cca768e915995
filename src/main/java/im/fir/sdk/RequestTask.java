/*
 * Base for SDK requests: subclasses implement execute, and all share the static http helper. That
 * helper sends one request and maps failures to two exception types, which callers use to decide
 * between keeping a report and dropping it.
 */
package im.fir.sdk;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 发往 BugHD 的一个请求
 */
abstract class RequestTask {

    /**
     * @return 服务器的回答
     */
    abstract String execute() throws Exception;

    /**
     * 发送 HTTP 请求
     * @param body JSON 正文，GET 时为 null
     * @return 2xx 回答的正文
     * @throws NetworkException 连接或读写失败
     * @throws ServerException 非 2xx 回答
     */
    static String http(String method, String url, String body) throws NetworkException, ServerException {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Connecting and reading are each limited to 10,000 ms; a timeout is an IOException
            // and so becomes a NetworkException.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod(method);
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream out = connection.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            int code = connection.getResponseCode();
            // Below 400 the body comes from the input stream, otherwise from the error stream,
            // which may be null and then reads as "". A 304 is read normally yet still fails the
            // 2xx test below.
            String answer = read(code < 400 ? connection.getInputStream() : connection.getErrorStream());
            if (code / 100 != 2) {
                throw new ServerException(code + " " + answer);
            }
            return answer;
        } catch (IOException e) {
            // ServerException is not an IOException, so it passes through this catch unchanged.
            throw new NetworkException(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // read returns -1 at end of stream, which ends the loop.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
