/*
 * A mutable message whose fixed type, one of the companion constants, says which fields matter.
 * Callers build it with a type and chain setters, each writing one or two fields and returning the
 * same instance. Fields left unset keep their defaults of zero, false or null.
 */
package com.zenlemex.chatapp.event

import com.zenlemex.chatapp.dynamic.model.DynamicCommentBean

class DynamicEvent(val type: Int) {
    var dynamicId = 0L
    var isLike = false
    var replyNmu = 0
    var likeNum = 0
    var isDeleteFirst = false
    var commentBean: DynamicCommentBean? = null
    var isManualGreet = false

    fun setId(dynamicId: Long): DynamicEvent {
        this.dynamicId = dynamicId
        return this
    }

    /**
     * The count comes first and the flag second, and both are written together.
     */
    fun setDynamicLike(likeCount: Int, isLike: Boolean): DynamicEvent {
        this.isLike = isLike
        this.likeNum = likeCount
        return this
    }

    fun setCommentCount(count: Int): DynamicEvent {
        // Stores the count in replyNmu.
        this.replyNmu = count
        return this
    }

    fun setIsDeleteFirst(isDeleteFirst: Boolean): DynamicEvent {
        this.isDeleteFirst = isDeleteFirst
        return this
    }

    fun setDynamicCommentBean(bean: DynamicCommentBean): DynamicEvent {
        this.commentBean = bean
        return this
    }

    /**
     * Stores the flag in isManualGreet, not a field named after the parameter.
     */
    fun setIsPickup(isPickup: Boolean) :DynamicEvent{
        this.isManualGreet = isPickup
        return this
    }

    companion object {
        const val TYPE_CHANGE_COMMENT = 1
        const val TYPE_CHANGE_COMMENT_LIST = 2
        const val TYPE_CHANGE_GREET = 3
        const val TYPE_CHANGE_LIKE = 4
        const val TYPE_DELETE_DYNAMIC = 5
    }
}
