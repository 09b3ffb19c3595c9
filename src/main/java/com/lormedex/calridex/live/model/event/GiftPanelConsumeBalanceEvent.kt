/*
 * Event carrying a consume value as a non-null String that can be reassigned.
 */
package com.lormedex.calridex.live.model.event

class GiftPanelConsumeBalanceEvent(var consume: String)
