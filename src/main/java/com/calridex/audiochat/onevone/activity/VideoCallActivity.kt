package com.calridex.audiochat.onevone.activity

import android.os.Bundle
import com.calridex.audiochat.onevone.common.ChatCallManager
import com.calridex.audiochat.onevone.constant.CallIntentKeys
import com.calridex.audiochat.onevone.event.CallStateEvent
import com.calridex.audiochat.onevone.fragment.CallingFragment
import com.calridex.audiochat.onevone.fragment.VideoCallIncomingFragment
import com.calridex.audiochat.onevone.fragment.VideoCallOutgoingFragmentV1
import com.calridex.audiochat.onevone.fragment.VideoCallRunningFragment
import com.gj.basemodule.base.BaseMFragmentActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Hosts a call: the outgoing (or, with EXTRA_REQUEST_CALL_KEY, the incoming) screen until the call
 * is answered, then the running screen; it closes when the call ends or is refused.
 */
class VideoCallActivity : BaseMFragmentActivity() {

    private lateinit var uid: String

    override fun getLayoutRes(): Int = com.calridex.audiochat.R.layout.activity_video_call

    override fun initData(savedInstanceState: Bundle?) {
        uid = intent.getStringExtra(CallIntentKeys.EXTRA_USER_ID) ?: ""
        // After a recreation the fragment manager restores the current screen, so no new one is
        // added.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(CONTAINER, if (intent.getBooleanExtra(CallIntentKeys.EXTRA_REQUEST_CALL_KEY, false))
                    VideoCallIncomingFragment.newInstance(uid) else VideoCallOutgoingFragmentV1.newInstance(uid)).commitNow()
        }
        EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCallState(event: CallStateEvent) {
        // Only events for this activity's peer are handled.
        if (event.targetId != uid) return
        when (event.state) {
            ChatCallManager.STATE_CONNECTED -> {
                val manager = ChatCallManager.getInstance()
                // commitNow makes findFragmentById see the running screen at once, for back
                // presses and later refusals.
                supportFragmentManager.beginTransaction().replace(CONTAINER,
                    VideoCallRunningFragment.newInstance(uid, null, null, manager.roomId, manager.startTime, true, manager.rtcType)
                ).commitNow()
            }
            ChatCallManager.STATE_ENDED -> finish()
            // The outgoing screen handles a refusal itself; otherwise the activity closes. The
            // manager posts ENDED right after REFUSED, and that finishes the activity either way.
            ChatCallManager.STATE_REFUSED -> {
                (supportFragmentManager.findFragmentById(CONTAINER) as? VideoCallOutgoingFragmentV1)?.refusePhone(null)
                    ?: finish()
            }
        }
    }

    override fun onBackPressed() {
        val running = supportFragmentManager.findFragmentById(CONTAINER) as? CallingFragment
        // A call screen may take the back press; otherwise the default runs.
        if (running == null || !running.onBackPressed()) super.onBackPressed()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    companion object {
        @JvmStatic
        val CONTAINER = com.calridex.audiochat.R.id.callContainer
    }
}
