/*
 * Event holding a last position, defaulting to Integer.MIN_VALUE, and an update flag that defaults
 * to false.
 */
package com.lormedex.calridex.live.model.event

class AfterAnchorListChangeEvent @JvmOverloads constructor(val lastPos:Int = Integer.MIN_VALUE, val isUpdatePos:Boolean = false)
