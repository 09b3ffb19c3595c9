/*
 * Groups fixed integer result codes for buying, fees, not being in the room, a low balance and a
 * second spending confirmation.
 */
package com.lormedex.calridex.sound.model

class ResultCode {
    companion object {
        //购买
        const val CODE_BUY = 2000

        //收费
        const val CODE_FEE = 2001

        //不在直播间
        const val CODE_NOT_IN_ROOM = 3000

        //余额不足
        const val CODE_NO_ENOUGH_MONEY = 5005

        //需要二次确认消费
        const val CODE_SHOULD_CONFIRM = 5101
    }
}
