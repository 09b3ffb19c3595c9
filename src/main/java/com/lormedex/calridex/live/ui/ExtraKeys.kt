package com.lormedex.calridex.live.ui

// 存活于各个界面跳转时所需要携带的参数
// Joined into an object: the callers name the members as ExtraKeys.ROOM_ID / ExtraKeys.RANK_TYPE.
object ExtraKeys {
    @JvmField
    var ROOM_ID = "rid"
    /**
     * Values are used as extra keys; they are var, so reassigning one changes the key everywhere.
     */
    @JvmField
    var RANK_TYPE = "rankType"
}
