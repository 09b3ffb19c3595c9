/*
 * Event wrapping a SocialLiveRoomInfoBean with isUser and isRecovery flags; all three can be
 * reassigned, and both flags are false unless passed.
 */
package com.lormedex.calridex.live.model.event

import com.lormedex.calridex.live.model.SocialLiveRoomInfoBean

class SocialRoomInfoEvent(
        var info: SocialLiveRoomInfoBean,
        var isUser: Boolean = false,
        var isRecovery: Boolean = false
)
