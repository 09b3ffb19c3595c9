/*
 * Event wrapping a single LiveRoomExtraInfo that is fixed once constructed.
 */
package com.lormedex.calridex.live.model.event

import com.lormedex.calridex.live.model.LiveRoomExtraInfo

class LiveRoomExtraInfoEvent(val info: LiveRoomExtraInfo)
