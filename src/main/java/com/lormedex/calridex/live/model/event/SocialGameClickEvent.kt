/*
 * Event holding an optional LiveGame, which is null when none is passed.
 */
package com.lormedex.calridex.live.model.event

import com.lormedex.calridex.live.model.LiveGame

class SocialGameClickEvent(val game: LiveGame? = null)
