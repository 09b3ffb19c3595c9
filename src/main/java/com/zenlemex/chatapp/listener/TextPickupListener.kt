package com.zenlemex.chatapp.listener

/** A reply text row was long-pressed (to edit or delete it). */
interface TextPickupListener {
    /**
     * position is the index of the long-pressed row.
     */
    fun onTextLongClick(position: Int)
}
