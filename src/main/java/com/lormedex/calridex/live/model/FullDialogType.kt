/*
 * Defines two compile-time Int codes that tag full dialog kinds.
 */
package com.lormedex.calridex.live.model

class FullDialogType {
    companion object {
        const val TYPE_1_YUAN_FANS = 1
        const val TYPE_ACTIVITY = 2 //活动广告
    }
}
