package com.gj.basemodule.db.model;

/** The intimacy between the user and one other user (uid): the value and its level. */
public class IntimacyEntity {
    public String uid;
    /**
     * The raw intimacy value; level is stored beside it, not derived here.
     */
    public int intimacy;
    public int level;
}
