/*
 * Holds one process-wide list of pending LiveDialogShowTask items.
 */
package com.lormedex.calridex.live.model

import java.util.LinkedList

object LiveFullDialogQueue {
    private val queue = LinkedList<LiveDialogShowTask>()
    fun poll(): LiveDialogShowTask? = queue.poll()
    /**
     * push inserts at the head, and poll also takes from the head, so the last task pushed is
     * polled first.
     */
    fun push(task: LiveDialogShowTask) = queue.push(task)
    fun reset() = queue.clear()
    fun contains(task: LiveDialogShowTask): Boolean = queue.contains(task)
    fun size(): Int = queue.size
}
