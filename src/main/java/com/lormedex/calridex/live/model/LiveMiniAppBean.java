package com.lormedex.calridex.live.model;

import java.io.Serializable;

/** The WeChat mini program a live share may use instead of a web card. */
public class LiveMiniAppBean implements Serializable {
    /** The mini program's account id. */
    public String mpId;
    /** The page path inside the mini program. */
    public String path;
    /** True shares the mini program card to WeChat chats. */
    public boolean use;
}
