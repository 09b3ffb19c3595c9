/*
 * Request extending BaseRequest whose only payload is a File, tagged as a form part named pic.
 */
package com.lormedex.calridex.live.model.http.request;

import java.io.File;

import tv.zenlemex.core.network.annotation.ContentType;
import tv.zenlemex.core.network.annotation.FormName;
import tv.zenlemex.core.network.request.BaseRequest;

public class AppraiseRequest extends BaseRequest {

    @FormName("pic")
    @ContentType("image/*")
    public File pic;//图片
}
