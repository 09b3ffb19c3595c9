package com.lormedex.calridex.live.model;

/** The room shown now (set by the live room when it enters a room). */
public class LiveCommonInfoBean {

    /**
     * One static slot shared app-wide. It is null until a room sets it, and each set replaces the
     * last.
     */
    private static LiveCommonInfoBean current;

    private final String rid;
    private final String anchorId;

    public LiveCommonInfoBean(String rid, String anchorId) {
        this.rid = rid;
        this.anchorId = anchorId;
    }

    public static LiveCommonInfoBean getLiveCommonInfoBean() {
        return current;
    }

    /**
     * Passing null clears the current room.
     */
    public static void setLiveCommonInfoBean(LiveCommonInfoBean bean) {
        current = bean;
    }

    public String getRid() {
        return rid;
    }

    public String getAnchorId() {
        return anchorId;
    }
}
