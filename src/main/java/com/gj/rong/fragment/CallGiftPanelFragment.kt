package com.gj.rong.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import cn.lormedex.calridex.ui.dialog.AuthDialogHelper
import com.gj.basemodule.base.BaseMFragmentActivity
import com.gj.basemodule.common.AppConfig
import com.gj.basemodule.listener.GiftPanelVisibilityListener
import com.gj.basemodule.listener.ICallGiftPanelInterface
import com.gj.rong.R
import com.gj.rong.viewmodel.CallGiftPanelViewModel
import com.zenlemex.chatpay.common.ui.PayDialogHelper

/**
 * The gift panel during a call: the balance and the gifts (one row each); tapping a gift sends one
 * to the peer. Hidden until showPanel(); a tap beside the panel hides it. A failed gift brings the
 * chat's prompt for its code (recharge, review, verification).
 */
class CallGiftPanelFragment : Fragment(), ICallGiftPanelInterface {

    lateinit var viewModel: CallGiftPanelViewModel
        private set
    private var listener: GiftPanelVisibilityListener? = null
    private lateinit var root: FrameLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing uid becomes an empty string before it reaches the view model.
        val toUid = requireArguments().getString(KEY_UID) ?: ""
        // ViewModelProvider keeps this view model across configuration changes, so the uid from
        // the first creation stays.
        viewModel = ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = CallGiftPanelViewModel(toUid) as T
        }).get(CallGiftPanelViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The root fills the host and starts hidden; a tap on it outside the panel hides
        // everything.
        root = FrameLayout(requireContext()).apply { visibility = View.GONE; setOnClickListener { hidePanel() } }
        // Clickable so that taps on the panel itself are consumed and do not reach the root's hide
        // listener.
        val panel = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL; setBackgroundColor(Color.WHITE); isClickable = true }
        root.addView(panel, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        val balance = TextView(requireContext())
        panel.addView(balance)
        viewModel.balance.observe(viewLifecycleOwner) { balance.text = getString(R.string.recharge_balance_label) + ": " + it }
        val activity = requireActivity() as BaseMFragmentActivity
        // Each of these prompts opens on every value the LiveData emits. Only showRealPersonAuth
        // passes its value on.
        viewModel.needRecharge.observe(viewLifecycleOwner) { PayDialogHelper.instance.showRechargeDialog(activity, 1) }
        viewModel.auditAvatar.observe(viewLifecycleOwner) { AuthDialogHelper.showFemaleAuditDialog(activity) }
        viewModel.showRealPersonAuth.observe(viewLifecycleOwner) { AuthDialogHelper.showErrorDialog(activity, it) }
        viewModel.auditVoiceOrRealPeople.observe(viewLifecycleOwner) { AuthDialogHelper.showVoiceAndRealPeopleDialog(activity) }
        viewModel.noAvatar.observe(viewLifecycleOwner) {
            if (AppConfig.getInstance().isCheckMode) AuthDialogHelper.showCheckModeAuthDialog(activity)
            else AuthDialogHelper.showRealPersonAuthDialog(activity)
        }
        viewModel.giftList.observe(viewLifecycleOwner) { gifts ->
            while (panel.childCount > 1) panel.removeViewAt(1)
            // A null gift list leaves only the balance line.
            gifts.gifts?.forEach { gift ->
                panel.addView(TextView(requireContext()).apply {
                    text = gift.name
                    // Each tap sends exactly one of the gift; this panel offers no count choice.
                    setOnClickListener { viewModel.sendGift(gift, "1") }
                })
            }
        }
        return root
    }

    /**
     * Call only once the view exists: root is lateinit and is unset before onCreateView.
     */
    override fun showPanel() {
        // The gifts and the balance reload every time the panel opens.
        viewModel.loadGiftList()
        viewModel.loadBalance()
        root.visibility = View.VISIBLE
        listener?.onVisibilityChanged(true)
    }

    override fun hidePanel() {
        root.visibility = View.GONE
        listener?.onVisibilityChanged(false)
    }

    /**
     * Reports false instead of throwing when onCreateView has not run yet.
     */
    override fun isShowing(): Boolean = this::root.isInitialized && root.visibility == View.VISIBLE

    override fun setOnVisibilityChangedListener(listener: GiftPanelVisibilityListener) {
        this.listener = listener
    }

    companion object {
        private const val KEY_UID = "KEY_UID"

        @JvmStatic
        fun newInstance(uid: String?) = CallGiftPanelFragment().apply { arguments = Bundle().apply { putString(KEY_UID, uid) } }
    }
}
