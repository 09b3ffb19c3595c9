package com.zenlemex.chatapp.model;

import java.io.Serializable;

/**
 * A family as the family pages show it; the family issue adds its remaining fields.
 */
public class FamilyDetailModel implements Serializable {
    public String fid;
    public String name;
    public String icon;
}
