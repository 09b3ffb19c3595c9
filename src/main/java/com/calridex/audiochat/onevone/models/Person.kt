package com.calridex.audiochat.onevone.models

/** The other side of a call as the call screens show it. */
data class Person(val uid: String, val nickname: String?, val headPic: String?)
