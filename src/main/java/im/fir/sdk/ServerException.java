/*
 * Carries the HTTP status and the response body as its message, for example "404 " followed by the
 * body.
 */
package im.fir.sdk;

/**
 * 服务器回答了非 2xx：报告丢弃
 */
final class ServerException extends Exception {

    ServerException(String message) {
        super(message);
    }
}
