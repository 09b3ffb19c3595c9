package com.gj.rong.conversations.handler

/** Keeps the count of pinned conversations of the list. */
class ConversationHandler {
    private var toTopCount = 0

    fun setToTopTotalCount(count: Int) {
        // Starts at 0 until set; the count is stored as given.
        toTopCount = count
    }

    fun getToTopTotalCount(): Int = toTopCount
}
