/*
 * Negative position sentinels, below zero so no real list index can equal them.
 */
package com.gj.rong.conversations;


public final class PositionConstants
{
    public static final int POS_ALL = -2;
    public static final int POS_NONE = -1;
}
