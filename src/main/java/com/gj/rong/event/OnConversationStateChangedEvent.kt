/*
 * Event carrying the Rong Conversation whose state has changed.
 */
package com.gj.rong.event

import io.rong.imlib.model.Conversation

class OnConversationStateChangedEvent(val conversation: Conversation)
