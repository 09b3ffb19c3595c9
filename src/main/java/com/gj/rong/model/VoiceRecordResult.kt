package com.gj.rong.model

import java.io.File

/** A finished voice recording: the file and its length in seconds. */
class VoiceRecordResult(val file: File?, val duration: Long)
