package com.gj.rong.event

import io.rong.imlib.model.Message

/**
 * 删除最后一条消息
 */
class OnIMLastMessageDeletedEvent(val message: Message)
