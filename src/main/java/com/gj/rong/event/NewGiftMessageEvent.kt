package com.gj.rong.event

import io.rong.imlib.model.Message

/**
 * 新消息
 */
class NewGiftMessageEvent(val message: Message)
