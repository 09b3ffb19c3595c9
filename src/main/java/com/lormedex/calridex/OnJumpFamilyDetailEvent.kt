/*
 * Event payload that holds one read-only String, fid, with no checks on its value.
 */
package com.lormedex.calridex

class OnJumpFamilyDetailEvent(val fid: String)
