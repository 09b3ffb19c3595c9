package com.gj.rong.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.gj.rong.viewmodel.CallGiftPlayViewModel
import io.reactivex.disposables.CompositeDisposable

/** The gift animation layer of a call: shows the latest gift received or sent by name. */
class CallGiftPlayFragment : Fragment() {

    private val disposables = CompositeDisposable()
    lateinit var viewModel: CallGiftPlayViewModel
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val toUid = requireArguments().getString(KEY_UID) ?: ""
        // The view model is fetched again for each new view. The provider returns the same
        // instance for this fragment, so the uid from the first creation stays.
        viewModel = ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = CallGiftPlayViewModel(toUid) as T
        }).get(CallGiftPlayViewModel::class.java)
        val label = TextView(requireContext())
        // Both subscriptions go into disposables and end with the view, so the label is never
        // updated after the view is gone.
        disposables.add(viewModel.onReceivedGift.subscribe { label.text = it.name })
        // When the queue is empty, the label keeps its previous text.
        disposables.add(viewModel.onSendGift.subscribe { queue -> queue.peek()?.let { label.text = it.name } })
        return label
    }

    override fun onDestroyView() {
        // This uses clear, not dispose, because the same CompositeDisposable must accept new
        // subscriptions when the view is created again.
        disposables.clear()
        super.onDestroyView()
    }

    companion object {
        private const val KEY_UID = "KEY_UID"

        @JvmStatic
        fun newInstance(uid: String?) = CallGiftPlayFragment().apply { arguments = Bundle().apply { putString(KEY_UID, uid) } }
    }
}
