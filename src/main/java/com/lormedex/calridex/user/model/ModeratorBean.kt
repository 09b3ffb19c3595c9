package com.lormedex.calridex.user.model

/** An anchor found by the search. */
class ModeratorBean {
    var rid: Long = 0
    var nickname: String? = null
    var headPic: String? = null
    var moderatorDesc: String? = null
    /**
     * Nullable: stays null, not 0, when no level is set.
     */
    var moderatorLevel: Int? = null
    var isPlaying: Boolean = false
    var verified: Boolean = false
    var videoPlayFlv: String? = null
}
