/*
 * Keeps one ShareEntity, set by either setter, and shows a SocialShareDialog for it when asked.
 * Report and delete are hidden and the source is empty. A setter must be called before the share
 * methods, or they show nothing. Activity results go to the dialog shown last.
 */
package com.lormedex.calridex.common.jsbridge

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.lormedex.calridex.common.share.ShareEntity
import com.lormedex.calridex.common.share.SocialShareDialog

class UrlShareDelegate {

    private var shareDialog: SocialShareDialog? = null
    private var shareEntity: ShareEntity? = null

    fun setH5ShareData(shareData: ShareEntity) {
        shareEntity = shareData
    }

    fun setPushShareData(shareData: ShareEntity, url: String) {
        shareEntity = shareData
        // The entity's own url wins. Only a null url gets the passed url, and that change is made
        // on the caller's object.
        if (shareEntity?.url == null) {
            shareEntity?.url = url
        }
    }

    /**
     * H5 share interface
     */
    fun onH5Share(activity: FragmentActivity) {
        shareEntity?.let {
            shareDialog = SocialShareDialog.newInstance(it, showReport = false, showDelete = false, source = "")
            shareDialog!!.show(activity.supportFragmentManager, "SocialShareDialog")
        }
    }
    fun onNormalShare(activity: FragmentActivity) {
        shareEntity?.let {
            shareDialog = SocialShareDialog.newInstance(it, showReport = false, showDelete = false, source = "")
            shareDialog!!.show(activity.supportFragmentManager, "SocialShareDialog")
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Before any dialog has been shown, results are dropped.
        if (shareDialog != null) {
            shareDialog!!.onActivityResult(requestCode, resultCode, data)
        }
    }
}
