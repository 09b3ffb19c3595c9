package tv.zenlemex.core.network.exception;

/**
 * 请求失败：网络错误（连不上、超时、读写失败等），或 cause 为服务端返回的 ApiException
 */
public class NetworkException extends RuntimeException {

    private String message;

    public NetworkException(Throwable cause) {
        super(cause);
        // The cause's message is copied once, and setMessage can replace it; a null cause gives a
        // null message.
        message = cause == null ? null : cause.getMessage();
    }

    @Override
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
