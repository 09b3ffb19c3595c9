package com.gj.rong.conversations

/** What changed in the conversation list's items: all, or one item inserted, changed or removed. */
enum class Changer {
    /**
     * With ALL the whole list changed; each of the others concerns a single item.
     */
    ALL, INSERT, CHANGE, REMOVE
}
