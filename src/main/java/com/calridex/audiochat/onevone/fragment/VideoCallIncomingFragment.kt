package com.calridex.audiochat.onevone.fragment

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.calridex.audiochat.R
import com.calridex.audiochat.onevone.common.ChatCallManager
import com.calridex.audiochat.onevone.models.Person
import com.gj.basemodule.image.ImageLoader

/** The incoming call screen: shows the caller; answer sends acceptCall (then the running screen), decline refuseCall. */
class VideoCallIncomingFragment : CallUpFragment() {

    override fun getLayoutRes(): Int = R.layout.fragment_video_call_incoming

    override fun isVideoCall(): Boolean = ChatCallManager.getInstance().isVideo

    override fun setEventsListeners() {
        // Answering only calls acceptCall. Moving to the running screen happens wherever that
        // result is handled.
        requireView().findViewById<TextView>(R.id.tvAnswer).setOnClickListener { ChatCallManager.getInstance().acceptCall() }
        // Declining goes through hangUp, which also finishes the activity.
        requireView().findViewById<TextView>(R.id.tvDecline).setOnClickListener { hangUp() }
    }

    override fun initUser(person: Person) {
        requireView().findViewById<TextView>(R.id.tvNickname).text = person.nickname
        // The label follows the manager's current call type, not the arguments.
        requireView().findViewById<TextView>(R.id.tvCallType).setText(if (isVideoCall()) R.string.video_in else R.string.audio_in)
        ImageLoader.getInstance().load(context, requireView().findViewById<ImageView>(R.id.ivAvatar), person.headPic)
    }

    companion object {
        /**
         * Only the uid is passed. Name and avatar are fetched in CallUpFragment.onViewCreated.
         */
        fun newInstance(uid: String) = VideoCallIncomingFragment().apply { arguments = Bundle().apply { putString(uidKey, uid) } }
    }
}
