package com.lormedex.calridex.common.share

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.lormedex.calridex.R
import tv.zenlemex.core.util.UIUtils

/**
 * The share sheet: one row per platform (WeChat, Moments, QQ, QZone, Weibo), each shared through
 * SocialShareApi; the outcome is shown as a toast and a finished or failed share closes it.
 */
class SocialShareDialog : DialogFragment() {
    companion object {
        private const val KEY_SHARE = "extra_share"
        private const val KEY_SHOW_REPORT = "extra_show_report"
        private const val KEY_SHOW_DELETE = "extra_show_delete"
        private const val KEY_SOURCE = "extra_source"

        @JvmStatic
        fun newInstance(share: ShareEntity, showReport: Boolean, showDelete: Boolean, source: String): SocialShareDialog {
            // Arguments survive the fragment being recreated, so a rebuilt dialog still has its
            // share.
            return SocialShareDialog().apply {
                arguments = Bundle().apply {
                    putSerializable(KEY_SHARE, share)
                    putBoolean(KEY_SHOW_REPORT, showReport)
                    putBoolean(KEY_SHOW_DELETE, showDelete)
                    putString(KEY_SOURCE, source)
                }
            }
        }
    }

    private var shareApi: SocialShareApi? = null

    private val callback = object : ShareCallback() {
        override fun onShareStart(channel: Int) {}

        // Every outcome except start shows a toast and closes the sheet, including cancel and a
        // missing app.
        override fun onShareSuccess(channel: Int) = done(R.string.share_success)

        override fun onShareError(channel: Int, throwable: Throwable?) = done(R.string.share_error)

        override fun onShareCancel(channel: Int) = done(R.string.cancel_share)

        override fun onShareUnavailable(channel: Int) = done(R.string.share_app_not_installed)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A new SocialShareApi is made for each view, and it is destroyed with that view in
        // onDestroyView.
        val api = SocialShareApi(requireActivity(), requireArguments().getSerializable(KEY_SHARE) as ShareEntity, null)
        shareApi = api
        val list = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL }
        // Each row's tap runs its platform's share with the dialog's callback. The Boolean it
        // returns is ignored.
        fun row(text: Int, share: (ShareCallback) -> Boolean) {
            list.addView(TextView(requireContext()).apply {
                setText(text)
                gravity = Gravity.CENTER
                // Rows are at least 48dp tall.
                minHeight = UIUtils.dip2px(48)
                setOnClickListener { share(callback) }
            })
        }
        row(R.string.share_wechat) { api.weChatShare(it) }
        row(R.string.share_moments) { api.weChatCycleShare(it) }
        row(R.string.share_qq) { api.qqShare(it) }
        row(R.string.share_qzone) { api.qzoneShare(it) }
        row(R.string.share_weibo) { api.sinaShare(it) }
        return list
    }

    /**
     * dismissAllowingStateLoss, because the result can arrive after the state is saved, for
     * example while another app is in front. Plain dismiss() would throw then.
     */
    private fun done(message: Int) {
        UIUtils.showToastRes(message)
        dismissAllowingStateLoss()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results go on to shareApi. After onDestroyView it is null, and the results are dropped.
        shareApi?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroyView() {
        // Destroyed before it is cleared, so a late result never reaches a destroyed api.
        shareApi?.destroy()
        shareApi = null
        super.onDestroyView()
    }
}
