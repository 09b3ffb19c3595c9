/*
 * Holds one rid string, fixed at construction and exposed read-only.
 */
package com.zenlemex.chatapp.event

class OnJump2LiveRoomEvent(val rid: String)
