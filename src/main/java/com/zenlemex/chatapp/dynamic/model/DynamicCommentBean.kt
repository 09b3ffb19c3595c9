package com.zenlemex.chatapp.dynamic.model

import java.io.Serializable

/**
 * One comment on a dynamic, by its id.
 */
class DynamicCommentBean : Serializable {
    /**
     * 0 until set.
     */
    var id: Long = 0
}
