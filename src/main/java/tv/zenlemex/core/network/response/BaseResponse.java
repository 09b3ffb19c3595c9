package tv.zenlemex.core.network.response;

/**
 * 服务端返回的信封：code 为 0 时成功，msg 为提示，data 为数据
 */
public class BaseResponse<T> {

    /**
     * Zero means success; any other value is an error code from the server.
     */
    public int code;
    public String msg;
    public T data;
}
