package com.gj.rong.event

import com.gj.rong.gift.GiftPlayData
import java.util.concurrent.LinkedBlockingQueue

/**
 * 展示礼物Event
 */
class GiftPlayEvent(val queen: LinkedBlockingQueue<GiftPlayData>, val targetId: String)
