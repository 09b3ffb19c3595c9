@file:JvmName("MediaUtilsKt")
@file:JvmMultifileClass

package com.lormedex.calridex.common

/** value kept within [min, max]. */
fun clamp(value: Int, min: Int, max: Int): Int = value.coerceIn(min, max)
