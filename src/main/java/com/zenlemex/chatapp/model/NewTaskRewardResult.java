package com.zenlemex.chatapp.model;

/**
 * Body of the "onNewTaskReward" message: a task was completed and its reward can be shown.
 */
public class NewTaskRewardResult {
    /**
     * Null when the message body has no data object.
     */
    public Data data;

    public static class Data {
        /** The reward type passed to ChatRepository.getRewardShow. */
        public int taskId;
    }
}
