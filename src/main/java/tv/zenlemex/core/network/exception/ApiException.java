package tv.zenlemex.core.network.exception;

/**
 * 接口返回的业务错误：code 不为成功时抛出
 */
public class ApiException extends RuntimeException {

    public int code;
    public Object data;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
