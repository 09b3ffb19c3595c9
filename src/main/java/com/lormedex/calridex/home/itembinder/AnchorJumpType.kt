/*
 * Holds four integer constants, 1 through 4, naming kinds of anchor jump.
 */
package com.lormedex.calridex.home.itembinder

class AnchorJumpType {
    companion object {
        const val FOLLOW = 1     //关注
        const val HOT = 2        //热门
        const val RECOMMEND = 3
        const val SOCIAL = 4
    }
}
