/*
 * Holds one welfare entry's image, jump link and display data, with type codes in the companion.
 */
package com.lormedex.calridex.live.model

import kotlin.jvm.JvmField

class Welfare(
        val image: String?,
        val jumpUrl: String,
        var imageRes: Int = -1,
        var time: Long = -1,
        var type: Int = TYPE_NEW_BOX,
        var imgUrl: String = ""
) {


    companion object {

        @JvmField
        var TYPE_NEW_USER = 1
        @JvmField
        var TYPE_NEW_BOX = 2
        @JvmField
        var TYPE_ACTIVITY = 3
    }
}
