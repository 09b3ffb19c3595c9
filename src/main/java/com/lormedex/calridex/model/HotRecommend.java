package com.lormedex.calridex.model;

import java.util.List;

/** The recommended-anchors row: pages of anchors, official or activity recommendation. */
public class HotRecommend {
    /** One list of anchors per banner page. */
    public List<List<AnchorBean>> anchors;
    /**
     * false means an activity recommendation.
     */
    public boolean isOfficial;
    /** Contact QQ shown on a page with fewer than two anchors. */
    public String qq;
}
