/*
 * Event carrying a RongModel and an isSetTop flag, which defaults to true.
 */
package com.gj.rong.event

import com.gj.rong.bean.RongModel

class OnSetConversationTopEvent(val rongModel: RongModel, val isSetTop: Boolean = true)
