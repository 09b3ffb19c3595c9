package com.lormedex.calridex.common.push

/**
 * A push's payload (the notification's n_extras): its PushType and what the type needs — the
 * user (IM, call), the room (live, chat room), the family, or the URL.
 */
class PushMessage {
    /**
     * When n_extras has no type, Gson keeps this default, because the class has a no-argument
     * constructor.
     */
    var type: Int = PushType.DEFAULT
    var msgId: String? = null
    var title: String? = null
    var content: String? = null
    var uid: String? = null
    var nickname: String? = null
    var headPic: String? = null
    var rid: String? = null
    var familyId: String? = null
    var url: String? = null

    /** The notification's own title and text, as shown. */
    var notificationTitle: String? = null
    var notificationContent: String? = null

    /**
     * Titles, texts, the nickname and headPic are left out of the log text.
     */
    override fun toString() = "PushMessage(type=$type, msgId=$msgId, uid=$uid, rid=$rid, familyId=$familyId, url=$url)"
}
