package com.lormedex.calridex.teenmode.model;

/**
 * 青少年模式状态变化：1001 直播，1002/1004 青少年模式，1003 防沉迷
 */
public class TeenModeEvent {

    /**
     * Only the codes in the class note have a meaning here.
     */
    public int type;

    public TeenModeEvent(int type) {
        this.type = type;
    }
}
