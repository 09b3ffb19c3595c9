package com.lormedex.calridex.model

/** A ranking's day ("last"), week and all-time lists as the server sends them. */
class RankLists {
    /**
     * All three lists start empty, never null, on a fresh instance.
     */
    var day: ArrayList<RankUserBean> = ArrayList()
    var week: ArrayList<RankUserBean> = ArrayList()
    var all: ArrayList<RankUserBean> = ArrayList()
}
