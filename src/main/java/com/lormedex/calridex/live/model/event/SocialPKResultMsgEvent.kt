/*
 * Event with a status code, a nullable message and an optional nickname that is null by default.
 */
package com.lormedex.calridex.live.model.event

class SocialPKResultMsgEvent(val status: Int, val msg: String?, var nickname: String? = null)
