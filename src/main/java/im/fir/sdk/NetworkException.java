/*
 * Wraps, as its cause, the IOException of a failed connection, write or read.
 */
package im.fir.sdk;

/**
 * 网络失败（连不上、读写出错）：报告留在磁盘，下次再发
 */
final class NetworkException extends Exception {

    NetworkException(Throwable cause) {
        super(cause);
    }
}
