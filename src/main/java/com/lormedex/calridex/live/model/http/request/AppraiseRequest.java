package com.lormedex.calridex.live.model.http.request;

import java.io.File;

import tv.zenlemex.core.network.a.b;
import tv.zenlemex.core.network.a.e;
import tv.zenlemex.core.network.g.a_2;

public class AppraiseRequest extends a_2 {

    @e(a = "pic")
    @b(a = "image/*")
    public File pic;//图片
}
