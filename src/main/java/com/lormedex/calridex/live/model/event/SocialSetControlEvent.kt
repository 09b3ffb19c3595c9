/*
 * Event carrying one ControlAdmin bean that is set at construction.
 */
package com.lormedex.calridex.live.model.event

import com.lormedex.calridex.live.model.ControlAdmin

class SocialSetControlEvent(val bean: ControlAdmin)
