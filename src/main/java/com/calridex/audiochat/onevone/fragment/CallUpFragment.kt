package com.calridex.audiochat.onevone.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.calridex.audiochat.R
import com.calridex.audiochat.onevone.common.ChatCallManager
import com.calridex.audiochat.onevone.models.Person
import com.gj.rong.conversations.provider.HttpUserInfoProvider
import com.orhanobut.logger.Logger
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import tv.zenlemex.core.util.AppContextUtil

/**
 * Base of the outgoing call screens: shows the peer (uid from arguments under uidKey; name and avatar
 * from the user-info provider), hangs up, and ends on the peer's refusal.
 */
abstract class CallUpFragment : Fragment() {

    abstract fun getLayoutRes(): Int
    abstract fun setEventsListeners()
    abstract fun initUser(person: Person)
    abstract fun isVideoCall(): Boolean

    open fun initMembers() {}

    /**
     * Returns an empty string, never null, when there are no arguments or no uid under uidKey.
     */
    fun getTargetId(): String = arguments?.getString(uidKey) ?: ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(getLayoutRes(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initMembers runs before setEventsListeners, so listeners can use what it sets up.
        initMembers()
        setEventsListeners()
        // The lookup is disposed at the view's ON_DESTROY, so initUser never runs on a destroyed
        // view. A failure is only logged, and the peer then stays unshown.
        HttpUserInfoProvider().getUserInfo(getTargetId())
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(viewLifecycleOwner, Lifecycle.Event.ON_DESTROY)))
            .subscribe({ initUser(Person(getTargetId(), it.nickname, it.headPic)) }, { Logger.e(it, "peer info") })
    }

    /** The user cancels the call. */
    open fun hangUp() {
        ChatCallManager.getInstance().hangUp()
        // If the fragment is already detached, activity is null and nothing is finished.
        activity?.finish()
    }

    /** The peer refused: tells the user and closes the screen. */
    open fun refusePhone(reason: String?) {
        // A null reason falls back to the generic refused text.
        AppContextUtil.showToast(reason ?: AppContextUtil.getString(R.string.call_refused))
        activity?.finish()
    }
}
