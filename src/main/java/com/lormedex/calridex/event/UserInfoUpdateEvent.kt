package com.lormedex.calridex.event

/**
 * The current user changed what they call the user uid (the remark).
 */
class UserInfoUpdateEvent(val uid: String, val remark: String?)
