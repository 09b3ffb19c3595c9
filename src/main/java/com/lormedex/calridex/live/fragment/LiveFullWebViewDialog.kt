/*
 * Hosts a web page in a full-screen translucent dialog by embedding a UrlFragment child built from
 * the url, pay type and live flag stored in the arguments. A caller's WebViewCallback is wrapped
 * so that load and back events also drive the dialog: the spinner hides when loading ends, a
 * failed load dismisses with a toast, and going back dismisses first. setWebViewCallback has to
 * run before onCreate, because onCreate is the only place the wrapper is handed to the child.
 * onStart shows the spinner and stretches the window once per instance.
 */
package com.lormedex.calridex.live.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.DialogFragment
import com.orhanobut.logger.Logger
import com.lormedex.calridex.R
import com.lormedex.calridex.common.jsbridge.UrlFragment
import com.lormedex.calridex.common.jsbridge.WebViewCallback
import com.lormedex.calridex.common.share.ShareEntity
import com.gj.basemodule.utils.FragmentHelper
import tv.zenlemex.core.util.AppContextUtil

class LiveFullWebViewDialog : DialogFragment() {
    companion object {
        private const val KEY_URL = "extra_url"
        private const val KEY_PAY_TYPE = "extra_pay_type"
        private const val KEY_IS_LIVE = "extra_is_live"

        @JvmField
        val TAG = "LiveFullUrlDialog"

        @JvmStatic
        @JvmOverloads
        fun newInstance(
            url: String,
            payType: Int,
            isLive: Boolean = false
        ): LiveFullWebViewDialog {
            val fragment = LiveFullWebViewDialog()
            val args = Bundle()
            args.putString(KEY_URL, url)
            args.putInt(KEY_PAY_TYPE, payType)
            args.putBoolean(KEY_IS_LIVE, isLive)
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var urlFragment: UrlFragment
    /**
     * Set on the first onStart and never cleared, so later starts skip the spinner and layout
     * setup.
     */
    private var isInitUI: Boolean = false // 是否已经首次显示的标志位
    private var callbackWrapper: WebViewCallbackWrapper? = null
    /**
     * Public; the wrapper sets it true on the first finished load, successful or not, and nothing
     * resets it.
     */
    var isLoadFinished = false // 标记WebView内容是否已经加载完成

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_live_full_webview, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar)

        // Both !! assertions need the arguments that newInstance stores, and a dialog created any
        // other way throws here.
        val bundle = arguments!!
        val url = bundle.getString(KEY_URL)!!
        val payType = bundle.getInt(KEY_PAY_TYPE)
        val isLive = bundle.getBoolean(KEY_IS_LIVE)
        // The child is added in onCreate, before any view exists, so R.id.containerUrl must be
        // present in the layout that onCreateView inflates. A recreated dialog keeps its restored
        // child.
        if (savedInstanceState == null) {
            urlFragment = UrlFragment.newInstance(url, payType, isLive, true)
            FragmentHelper.addFragment(childFragmentManager, urlFragment, R.id.containerUrl)
        } else {
            urlFragment = childFragmentManager.findFragmentById(R.id.containerUrl) as UrlFragment
        }

        // Passes null when setWebViewCallback was not called earlier, which leaves the child
        // without a callback.
        urlFragment.setWebViewCallback(callbackWrapper)
    }

    override fun onStart() {
        super.onStart()
        if (isInitUI) {
            return
        }
        isInitUI = true

        // requireView() works here because onStart runs after onCreateView has returned the view.
        // Without a callback wrapper (a recreated dialog) nothing would hide the spinner again.
        if (callbackWrapper != null) showLoading()
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    fun callJavascript(method: String) {
        try {
            // Also reached before onCreate, while urlFragment is still uninitialized; the
            // resulting throw is logged instead of crashing.
            urlFragment.callJavascript(method)
        } catch (e: Exception) {
            Logger.e(e, "${e.message}")
        }
    }

    /**
     * 用包装类包裹外部回调，加载结束时隐藏加载进度
     */
    fun setWebViewCallback(callback: WebViewCallback) {
        callbackWrapper = WebViewCallbackWrapper(callback)
    }


    override fun onDestroyView() {
        // The spinner is hidden while the view still exists, and then this dialog drops its
        // wrapper reference.
        hideLoading()
        callbackWrapper = null
        super.onDestroyView()
    }

    private inner class WebViewCallbackWrapper(private val delegate: WebViewCallback) : WebViewCallback {
        override fun onLoadUrlFinished(isSuccess: Boolean, url: String?, title: String?) {
            // The flag is set before the delegate runs, so the delegate can already read
            // isLoadFinished as true.
            isLoadFinished = true
            delegate.onLoadUrlFinished(isSuccess, url, title)
            hideLoading()
            if (!isSuccess) {
                // On failure the dialog closes and load_error is toasted; on success it stays
                // open.
                dismiss()
                AppContextUtil.toast(R.string.load_error)
            }
        }

        override fun goBack() {
            // The dialog closes before the delegate hears of the back action.
            dismiss()
            delegate.goBack()
        }

        override fun onShare() {
            delegate.onShare()
        }

        override fun onCoinChanged(diff: Int) {
            delegate.onCoinChanged(diff)
        }

        override fun setShareData(shareData: ShareEntity) {
            delegate.setShareData(shareData)
        }

        override fun refreshCoin(coin: String) {
            delegate.refreshCoin(coin)
        }

        override fun changeMenuButton(title: String, url: String) {
            delegate.changeMenuButton(title, url)
        }

        override fun onPaySuccess(payType: Int) {
            delegate.onPaySuccess(payType)
        }

        override fun onTitle(title: String) {
            delegate.onTitle(title)
        }

        override fun refreshPackage(payType: Int) {
            delegate.refreshPackage(payType)
        }
    }
    
    private fun showLoading() {
        val progressBar = requireView().findViewById<ProgressBar>(R.id.progressBar)
        progressBar.visibility = View.VISIBLE
    }

    private fun hideLoading() {
        val progressBar = requireView().findViewById<ProgressBar>(R.id.progressBar)
        progressBar.visibility = View.GONE
    }

    fun isShown(): Boolean {
        // False when no dialog exists, as well as when it is hidden.
        return dialog?.isShowing == true
    }

    /**
     * 捕获Dismiss异常
     */
    override fun dismiss() {
        try {
            // Any exception from the base dismiss is swallowed, so the wrapper's dismiss calls
            // cannot crash the host.
            super.dismiss()
        } catch (e: Exception) {
            // 忽略 dismiss 时抛出的异常
        }
    }
}
