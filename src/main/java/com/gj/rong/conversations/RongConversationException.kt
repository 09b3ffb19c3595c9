package com.gj.rong.conversations

/** Loading RongCloud conversations failed. */
class RongConversationException @JvmOverloads constructor(message: String? = null) : Exception(message)
