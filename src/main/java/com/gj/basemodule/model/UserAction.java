package com.gj.basemodule.model;

/**
 * 一条统计上报的用户行为
 */
public class UserAction {
    /**
     * The kind of action reported; the class carries no other data.
     */
    public String type;
}
