package com.lormedex.calridex.model;

import java.util.ArrayList;
import java.util.List;

/** A page of the theme-3 recommend list: the recommended anchors (first page) and the hot ones. */
public class LiveRecommendBean {
    /**
     * Both lists start empty rather than null on a fresh bean.
     */
    public List<RoomRecommendBean> recommend = new ArrayList<>();
    public List<AnchorBean> hot = new ArrayList<>();
}
