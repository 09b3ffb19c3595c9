/*
 * Records voice messages through IMVoiceMsgRecorder and publishes each result via recordResult.
 * The conversation must be set first, because its target id chooses the folder under the app's
 * message_audio file path. startRecord writes a new .wav file in that folder, and isRecorderBusy
 * blocks a second start until stopRecord or cancelRecord.
 */
package com.gj.rong.conversations.viewmodel

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.gj.rong.message.IMVoiceMsgRecorder
import com.gj.rong.model.VoiceRecordResult
import io.rong.imlib.model.Conversation
import java.io.File
import java.util.UUID
import kotlin.random.Random

class ImVoiceMsgViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        private const val TAG = "ImVoiceMsgViewModel"
    }

    private var recordFile: File? = null
    private var recordDir: File? = null

    private var isRecorderBusy = false

    private val _recordResult = MutableLiveData<VoiceRecordResult>()
    val recordResult: LiveData<VoiceRecordResult> = _recordResult

    var conversation: Conversation? = null
        set(value) {
            field = value
            // A null conversation or target id leaves the previous recordDir in place.
            value?.targetId?.also {
                recordDir = File(getApplication<Application>().getFileStreamPath("message_audio"), it)
                recordDir?.takeIf { !it.exists() }?.mkdirs()
            }
        }

    /**
     * LiveData.value may only be set on the main thread, so the recorder must deliver results
     * there.
     */
    private val recorder = IMVoiceMsgRecorder(application) { _recordResult.value = it }

    fun startRecord() {
        if (isRecorderBusy) {
            Log.d(TAG, "startRecord() called ---------------- busy")
            return
        }
        // With no recordDir nothing starts and the busy flag stays false.
        recordDir?.let { dir ->
            recordFile = File(
                dir,
                "${Integer.toHexString(UUID.randomUUID().hashCode())}_${Random.nextInt(10000, 20000)}.wav"
            )
            recorder.start(recordFile!!)
            isRecorderBusy = true
        }
    }

    fun stopRecord() {
        Log.d(TAG, "stopRecord() called")
        recorder.stop()
        // Stop and cancel both clear the flag, whether or not a recording was running.
        isRecorderBusy = false
    }

    fun cancelRecord() {
        Log.d(TAG, "cancelRecord() called")
        recorder.cancel()
        isRecorderBusy = false
    }


}
