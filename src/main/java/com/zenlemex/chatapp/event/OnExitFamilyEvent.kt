/*
 * Holds one fid string, fixed at construction and exposed read-only.
 */
package com.zenlemex.chatapp.event

class OnExitFamilyEvent(val fid: String)
