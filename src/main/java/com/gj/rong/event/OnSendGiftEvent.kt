/*
 * Event bundling the gift response, the LiveGift, the count as a String, and the Message.
 */
package com.gj.rong.event

import com.lormedex.calridex.live.model.LiveGift
import com.gj.rong.model.GiftResponse
import io.rong.imlib.model.Message

class OnSendGiftEvent constructor(val giftResponse: GiftResponse, val gift: LiveGift, val giftNum: String, val message: Message)
