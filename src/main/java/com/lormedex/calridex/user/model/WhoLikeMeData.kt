package com.lormedex.calridex.user.model

/** A user who looked at my profile. */
class WhoLikeMeData {
    var uid: String? = null
    var nickname: String? = null
    var headPic: String? = null
    var age: Int = 0
    var job: String? = null
    var time: String? = null
    /**
     * Starts false, so a new entry counts as unread.
     */
    var isRead: Boolean = false
}
