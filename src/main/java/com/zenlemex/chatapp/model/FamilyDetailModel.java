package com.zenlemex.chatapp.model;

import java.io.Serializable;

/**
 * A family as the family pages show it: its id, name and icon.
 */
public class FamilyDetailModel implements Serializable {
    /**
     * Serializable so a family can be passed in an Intent or Bundle.
     */
    public String fid;
    public String name;
    public String icon;
}
