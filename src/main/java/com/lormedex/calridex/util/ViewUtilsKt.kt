/*
 * Detaches a view from its parent and converts dp numbers to pixels through AutoSizeUtils.
 */
@file:JvmName("ViewUtilsKt")

package com.lormedex.calridex.util

import android.view.View
import android.view.ViewGroup
import me.jessyan.autosize.utils.AutoSizeUtils
import tv.zenlemex.core.util.AppContextUtil

/**
 * Does nothing when the parent is null or is not a ViewGroup.
 */
fun View.removeSafety() {
    (parent as? ViewGroup)?.run {
        removeView(this@removeSafety)
    }
}

val Number.dp: Int
    get() = AutoSizeUtils.dp2px(AppContextUtil.getContext(), toFloat())
