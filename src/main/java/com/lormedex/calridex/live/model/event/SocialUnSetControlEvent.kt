package com.lormedex.calridex.live.model.event

import com.lormedex.calridex.live.model.ControlAdmin

/**
 * 解除管理员
 */
class SocialUnSetControlEvent(val bean: ControlAdmin)
