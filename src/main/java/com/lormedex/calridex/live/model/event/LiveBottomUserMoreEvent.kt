/*
 * Event with an unread count and an optional game list that is null by default.
 */
package com.lormedex.calridex.live.model.event

import com.lormedex.calridex.live.model.LiveGame

class LiveBottomUserMoreEvent(val unreadCount: Int, val games: MutableList<LiveGame>? = null)
