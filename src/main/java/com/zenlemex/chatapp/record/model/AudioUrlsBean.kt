package com.zenlemex.chatapp.record.model

/** The voice clips the match presenter plays. */
class AudioUrlsBean
