/*
 * Carries one success flag, which is false when the constructor omits it.
 */
package com.lormedex.calridex.event

class OnConversationSetTopEvent constructor(val success: Boolean = false) {
}
