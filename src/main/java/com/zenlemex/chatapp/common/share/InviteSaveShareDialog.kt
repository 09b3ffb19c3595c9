/*
 * Dialog fragment that inflates the invite save-and-share layout and holds a share id passed in
 * through its arguments Bundle. newInstance writes the id under EXTR_SHARE_ID and onCreate reads
 * it back, so the id survives the fragment being recreated from its arguments.
 */
package com.zenlemex.chatapp.common.share

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.lormedex.calridex.common.share.SocialShareApi
import com.sudui.jiaoyou.R

class InviteSaveShareDialog : DialogFragment() {
    companion object {
        @JvmStatic
        fun newInstance(@SocialSharePopup.ShareId shareId: Int): InviteSaveShareDialog {
            val bundle = Bundle()
            bundle.putInt(EXTR_SHARE_ID, shareId)
            val dialog = InviteSaveShareDialog()
            dialog.arguments = bundle
            return dialog
        }
    }

    private lateinit var shareApi: SocialShareApi

    @SocialSharePopup.ShareId
    var shareId: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Requires the arguments Bundle set by newInstance, since without it this line throws; if
        // the key is missing, the id is 0.
        shareId = arguments!!.getInt(EXTR_SHARE_ID, 0)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_invite_save_share, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
