package com.gj.rong.conversations;

import kotlin.Metadata;

@Metadata(k = 2, mv = {1, 1, 15}, bv = {1, 0, 3}, d1 = "\0\n\n\0\n\u0002\u0010\b\n\u0002\b\u0002\"\u000e\u0010\0\u001a\u00020\u0001X\u0080T\u00a2\u0006\u0002\n\0\"\u000e\u0010\u0002\u001a\u00020\u0001X\u0080T\u00a2\u0006\u0002\n\0\u00a8\u0006\u0003", d2 = {"POS_ALL", "", "POS_NONE", "rong-cloud-chat_release"})
public final class PositionConstants
{
    public static final int POS_ALL = -2;
    public static final int POS_NONE = -1;
}
