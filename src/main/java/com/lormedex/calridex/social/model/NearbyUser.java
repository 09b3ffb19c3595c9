package com.lormedex.calridex.social.model;

/** A user of the nearby list. */
public class NearbyUser {
    /**
     * Only the user id is kept in this model.
     */
    public String uid;
}
