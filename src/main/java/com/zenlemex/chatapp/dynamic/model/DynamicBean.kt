package com.zenlemex.chatapp.dynamic.model

import java.io.Serializable

/**
 * One dynamic (moment). Its id only for now; the dynamics issue adds the rest.
 */
class DynamicBean : Serializable {
    var id: Long = 0
}
