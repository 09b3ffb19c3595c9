package com.lormedex.calridex.live.model

/** A platform-wide animation pushed to the rooms: the SVGA effect and the user and anchor it names. */
class OnPlatformAnimationBean(
        var androidEffect: String? = null,
        var userNickname: String? = null,
        var userHeadPic: String? = null,
        var modNickname: String? = null,
        var modHeadPic: String? = null
)
