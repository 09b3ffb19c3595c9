/*
 * Snapshots the shared unread total, base plus offset, when built; passing -1 instead zeroes both
 * static fields.
 */
package com.gj.rong.event;

/**
 * 计数状态event
 */
public class CounterState {

    public static int totalBase; // 基数
    public static int totalOffset; // 偏移量

    public int value;

    /**
     *
     * @param i
     *          -1 : 未读数清零
     */
    public CounterState(int i) {
        int v = totalBase + totalOffset;
        if (i != -1) {
            value = v;
        } else {
            // Resetting the statics affects every later instance, e.g. base 3 and offset 2 give 5
            // before a reset and 0 after.
            totalBase = 0;
            totalOffset = 0;
            value = 0;
        }

    }
}
