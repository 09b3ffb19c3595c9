package com.zenlemex.chatapp.dynamic.model

import java.io.Serializable

/**
 * One comment on a dynamic. Its id only for now; the dynamics issue adds the rest.
 */
class DynamicCommentBean : Serializable {
    var id: Long = 0
}
