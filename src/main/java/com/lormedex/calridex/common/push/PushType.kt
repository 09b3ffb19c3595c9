/*
 * Integer codes for push message kinds, compared against PushMessage.type by the dispatcher; the
 * private constructor leaves only the constants for use.
 */
package com.lormedex.calridex.common.push

/**
 * 推送消息种类
 */
class PushType private constructor() {

    companion object {
        const val CALLING = 0
        const val CHAT_ROOM = 1
        const val DEFAULT = 2
        const val FAMILY_APPLY = 6
        const val FAMILY_DETAIL = 7
        const val IM = 8
        const val LIVE = 9
        const val OFFLINE_REMIND = 10
        const val URL = 11
    }
}
