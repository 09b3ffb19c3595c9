package tv.zenlemex.core.network.exception;

/**
 * 接口返回的业务错误：code 不为成功时抛出
 */
public class ApiException extends RuntimeException {

    public int code;
    /**
     * The constructor leaves this null; the thrower sets it directly when there is data.
     */
    public Object data;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String getErrorMessage() {
        return getMessage();
    }

    /** 错误附带的数据（JSONObject），没有时为 null */
    public Object getData() {
        return data;
    }
}
