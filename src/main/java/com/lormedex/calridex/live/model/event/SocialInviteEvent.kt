/*
 * Event carrying a required, non-null toUid String that cannot be reassigned.
 */
package com.lormedex.calridex.live.model.event

class SocialInviteEvent(val toUid: String)
