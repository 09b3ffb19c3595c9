package com.lormedex.calridex.user.model

/** An automatic reply (text) of the user; status 0: in review, 1: passed. */
class AutoPickupVoiceAndTextData {
    var content: String = ""
    /**
     * Starts at 0, so an unset status reads as in review.
     */
    var status: Int = 0
}
