package com.lormedex.calridex.user.model

/** The result of an automatic voice and text reply that the match presenter shows. */
class AutoPickupVoiceAndTextResponse
