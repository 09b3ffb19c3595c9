/*
 * Event carrying Tencent IM conversations plus an isNewAdd flag.
 */
package com.gj.rong.event

import com.tencent.imsdk.v2.V2TIMConversation

class OnTimConversation(val conversationList: List<V2TIMConversation>, val isNewAdd: Boolean)
