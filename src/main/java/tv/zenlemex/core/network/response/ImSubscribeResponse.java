package tv.zenlemex.core.network.response;

/**
 * 只关心成功与否的接口返回
 */
public class ImSubscribeResponse {
}
