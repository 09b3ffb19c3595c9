package com.lormedex.calridex.util

import tv.zenlemex.core.util.AppContextUtil

/**
 * dp to pixels for the screen's density, e.g. 66.5.dpToPx() on a 2x screen gives 133.
 */
fun Number.dpToPx(): Int = AppContextUtil.dp2px(toFloat())

/** dp to pixels, called as a function: dpToPx(17). */
fun dpToPx(value: Int): Int = value.dpToPx()
