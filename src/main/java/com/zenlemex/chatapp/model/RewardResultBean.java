package com.zenlemex.chatapp.model;

import java.io.Serializable;

/**
 * The result of opening a reward envelope.
 */
public class RewardResultBean implements Serializable {
    public String taskIds;
    /**
     * Gson leaves coin at 0 and taskIds null when the response omits them.
     */
    public int coin;
}
