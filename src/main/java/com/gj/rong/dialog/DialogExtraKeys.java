/*
 * Constant key strings for passing a user id, a nickname and the EXTRA_RONGMODEL value as dialog
 * extras.
 */
package com.gj.rong.dialog;

/**
 * 弹框参数字段
 */
public final class DialogExtraKeys {
    @org.jetbrains.annotations.NotNull
    public static final String EXTRA_UID = "extra_uid";
    @org.jetbrains.annotations.NotNull public static final String EXTRA_NICKNAME = "extra_nickname";
    @org.jetbrains.annotations.NotNull public static final String EXTRA_RONGMODEL = "extra_rongmodel";

}
