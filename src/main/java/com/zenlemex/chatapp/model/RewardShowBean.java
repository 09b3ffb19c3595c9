package com.zenlemex.chatapp.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Rewards waiting to be shown in the red envelope dialog: the task ids they belong to (comma
 * separated) and the reward items.
 */
public class RewardShowBean implements Serializable {
    public String taskIds;
    /**
     * Starts empty so a missing list reads as no rewards; an explicit null in the JSON still
     * replaces it.
     */
    public List<RewardList> list = new ArrayList<>();

    public static class RewardList implements Serializable {
        public String name;
        public String icon;
        public int num;
    }

    @Override
    public String toString() {
        // Logs only the number of items, not their contents.
        return "RewardShowBean{taskIds=" + taskIds + ", list=" + list.size() + "}";
    }
}
