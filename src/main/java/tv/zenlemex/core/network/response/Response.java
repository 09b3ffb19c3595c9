package tv.zenlemex.core.network.response;

/**
 * 无数据的接口结果：code 为 0 时成功，msg 为提示
 */
public class Response {

    /**
     * Same code and msg rules as BaseResponse, for calls that return no data.
     */
    public int code;
    public String msg;
}
