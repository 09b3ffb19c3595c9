/*
 * Request extending BaseRequest with two string fields.
 */
package com.lormedex.calridex.live.model.http.request;

import tv.zenlemex.core.network.request.BaseRequest;

/**
 * 语音房上传语音识别到的音频文字
 */
public class AudioTxtRequest extends BaseRequest {
    public String rid;
    public String audioTxt;
}
