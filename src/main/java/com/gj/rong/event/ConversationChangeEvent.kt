package com.gj.rong.event

import com.gj.rong.bean.RongModel

/** A conversation changed (draft, read state): the list updates its row. */
class ConversationChangeEvent(val model: RongModel)
