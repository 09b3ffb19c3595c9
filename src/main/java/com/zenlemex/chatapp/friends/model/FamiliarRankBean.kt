package com.zenlemex.chatapp.friends.model

import java.io.Serializable

/** One of a user's closest friends, by intimacy. */
class FamiliarRankBean(var uid: String? = null, var nickname: String? = null, var headPic: String? = null, var intimacy: Long = 0) : Serializable
