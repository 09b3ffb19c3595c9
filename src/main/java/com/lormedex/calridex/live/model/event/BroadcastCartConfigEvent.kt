/*
 * Event carrying a LiveBroadcastCard config that can be reassigned after construction.
 */
package com.lormedex.calridex.live.model.event

import com.lormedex.calridex.live.model.LiveBroadcastCard

class BroadcastCartConfigEvent(var config: LiveBroadcastCard)
