package com.zenlemex.chatapp.friends.model

import java.io.Serializable

/** A user's guardian angel: the one who gave the most; empty when there is none. */
class Angel(var uid: String? = null, var nickname: String? = null, var headPic: String? = null) : Serializable {
    /**
     * True for a null or empty uid, whatever the other fields hold.
     */
    fun isNull(): Boolean = uid.isNullOrEmpty()
}
