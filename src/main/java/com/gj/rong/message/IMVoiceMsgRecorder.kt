package com.gj.rong.message

import android.content.Context
import android.media.MediaRecorder
import android.os.SystemClock
import com.gj.rong.model.VoiceRecordResult
import java.io.File

/** Records a voice message into a file and hands the result (file, seconds) to onResult on stop. */
class IMVoiceMsgRecorder(private val context: Context, private val onResult: (VoiceRecordResult) -> Unit) {
    private var recorder: MediaRecorder? = null
    private var file: File? = null
    private var startAt = 0L

    fun start(target: File) {
        // Set before the recorder is built, so a failed start can delete the target.
        file = target
        startAt = SystemClock.elapsedRealtime()
        recorder = runCatching {
            MediaRecorder().apply {
                setAudioSource(MediaRecorder.AudioSource.MIC)
                setOutputFormat(MediaRecorder.OutputFormat.DEFAULT)
                setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT)
                setOutputFile(target.absolutePath)
                prepare()
                start()
            }
        }.getOrNull()
        // On failure the file is deleted and cleared, so a later stop() reports nothing.
        if (recorder == null) {
            target.delete()
            file = null
        }
    }

    fun stop() {
        val f = file ?: return
        // Released before onResult so the file is complete when handed over.
        release()
        // Whole seconds, truncated: 2,900 ms gives 2. Elapsed realtime ignores wall-clock changes.
        onResult(VoiceRecordResult(f, (SystemClock.elapsedRealtime() - startAt) / 1000))
        file = null
    }

    fun cancel() {
        release()
        file?.delete()
        file = null
    }

    private fun release() {
        // MediaRecorder.stop() throws when nothing usable was recorded; the error is dropped so
        // release() still runs.
        recorder?.let { runCatching { it.stop() }; it.release() }
        recorder = null
    }
}
