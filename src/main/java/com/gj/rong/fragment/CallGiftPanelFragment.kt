package com.gj.rong.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.gj.basemodule.listener.GiftPanelVisibilityListener
import com.gj.basemodule.listener.ICallGiftPanelInterface
import com.gj.rong.viewmodel.CallGiftPanelViewModel

/**
 * The gift panel during a call: the balance and the gifts (one row each); tapping a gift sends one
 * to the peer. Hidden until showPanel().
 */
class CallGiftPanelFragment : Fragment(), ICallGiftPanelInterface {

    lateinit var viewModel: CallGiftPanelViewModel
        private set
    private var listener: GiftPanelVisibilityListener? = null
    private lateinit var root: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val toUid = requireArguments().getString(KEY_UID) ?: ""
        viewModel = ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = CallGiftPanelViewModel(toUid) as T
        }).get(CallGiftPanelViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        root = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL; visibility = View.GONE }
        val balance = TextView(requireContext())
        root.addView(balance)
        viewModel.balance.observe(viewLifecycleOwner) { balance.text = it }
        viewModel.giftList.observe(viewLifecycleOwner) { gifts ->
            while (root.childCount > 1) root.removeViewAt(1)
            gifts.gifts?.forEach { gift ->
                root.addView(TextView(requireContext()).apply {
                    text = gift.name
                    setOnClickListener { viewModel.sendGift(gift, "1") }
                })
            }
        }
        return root
    }

    override fun showPanel() {
        viewModel.loadGiftList()
        viewModel.loadBalance()
        root.visibility = View.VISIBLE
        listener?.onVisibilityChanged(true)
    }

    override fun hidePanel() {
        root.visibility = View.GONE
        listener?.onVisibilityChanged(false)
    }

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
