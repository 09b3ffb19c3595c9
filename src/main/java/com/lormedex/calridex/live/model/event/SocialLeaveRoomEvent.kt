/*
 * Event with a single isSwitchToUser flag that can be reassigned and defaults to false.
 */
package com.lormedex.calridex.live.model.event

class SocialLeaveRoomEvent(var isSwitchToUser:Boolean = false)
