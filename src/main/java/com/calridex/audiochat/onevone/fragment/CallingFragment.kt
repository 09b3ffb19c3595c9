package com.calridex.audiochat.onevone.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.calridex.audiochat.R
import com.calridex.audiochat.onevone.common.CallStatus
import com.calridex.audiochat.onevone.common.ChatCallManager
import com.calridex.audiochat.onevone.contract.CallingContract
import com.gj.basemodule.base.BaseMFragmentActivity
import com.lormedex.calridex.event.OnCallView2SmalldEvent
import com.zenlemex.chatpay.common.ui.RechargeHelper

/**
 * Base of the running call screens: arguments (uidKey, roomIdKey, startTimeKey, rtcModeKey), the
 * call's status, the timer through the presenter, hang-up, recharge and the gift panel state.
 */
abstract class CallingFragment : Fragment(), CallingContract.View {

    protected val TAG: String = javaClass.simpleName
    protected val handler = Handler(Looper.getMainLooper())
    /**
     * Set in onViewCreated. onDestroyView calls stop on it, so it must be set by then.
     */
    private lateinit var presenter: CallingContract.Presenter
    /**
     * Only stored and returned here; subclasses give the values their meaning.
     */
    private var giftPanelState = 0

    /** Tapping it shows or hides the call controls. */
    val cleanTriggerView: View get() = requireView().findViewById(R.id.cleanTriggerView)

    abstract fun getLayoutRes(): Int
    abstract fun initPresenter(): CallingContract.Presenter
    abstract fun startPlayVideo(streamID: String, haveStream: Boolean)
    abstract fun initUser(userName: String?, headPic: String?)

    open fun initMembers() {}
    open fun initData(bundle: Bundle?) {}
    open fun initWidgets() {}
    open fun setEventsListeners() {}
    open fun onOtherCameraChanged(otherCloseCamera: Boolean) {}
    open fun onMainEvent(event: OnCallView2SmalldEvent) {}
    open fun onBackPressed(): Boolean = false

    fun getCallStatus(): CallStatus = ChatCallManager.getInstance().callStatus
    fun getTargetId(): String? = arguments?.getString(uidKey)
    /**
     * Returns 0 when there are no arguments or rtcModeKey is absent.
     */
    fun getRtcType(): Int = arguments?.getInt(rtcModeKey) ?: 0
    fun getGiftPanelState(): Int = giftPanelState

    fun updateGiftPanelState(state: Int) {
        giftPanelState = state
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(getLayoutRes(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initMembers()
        initData(arguments)
        initWidgets()
        setEventsListeners()
        // Name and avatar come straight from the arguments; there is no lookup here.
        initUser(arguments?.getString(userNameKey), arguments?.getString(headPicKey))
        // Marked showing before the timer starts, and cleared again in onDestroyView.
        ChatCallManager.getInstance().setPageShowing(true)
        presenter = initPresenter()
        // The current time is used only when there are no arguments at all. A Bundle without
        // startTimeKey gives 0 from getLong.
        presenter.start(arguments?.getLong(startTimeKey) ?: System.currentTimeMillis())
        // Plays the peer's stream, keyed by its uid, as not yet having a stream.
        getTargetId()?.let { startPlayVideo(it, false) }
    }

    fun hangUp() {
        ChatCallManager.getInstance().hangUp()
        activity?.finish()
    }

    /** Opens the recharge page over the call. */
    fun showRecharge() {
        // The host must be a BaseMFragmentActivity, or the cast throws.
        RechargeHelper().show(requireActivity() as BaseMFragmentActivity)
    }

    override fun onDestroyView() {
        // Stops the timer and drops pending posts before the view goes, so no callback touches a
        // dead view.
        presenter.stop()
        ChatCallManager.getInstance().setPageShowing(false)
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }
}
