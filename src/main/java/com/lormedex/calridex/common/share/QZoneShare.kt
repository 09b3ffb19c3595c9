/*
 * Sends a share to QZone through Umeng's ShareAction and delegates the install check to
 * OAuthHelper; SocialShareApi calls isAppInstall first and calls start only when it returns true.
 */
package com.lormedex.calridex.common.share

import android.app.Activity
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.lormedex.user.oauth.OAuthHelper

class QZoneShare(private val activity: Activity, private val umShareAPI: UMShareAPI, shareData: ShareEntity) : BaseShareImpl(shareData) {
    override fun isAppInstall(): Boolean {
        return OAuthHelper.isQZoneAppInstalled(activity, umShareAPI)
    }

    override fun start(callback: ShareCallback?) {
        // The image2 branch wins whenever it is set, and web2 is passed on unchanged, unlike in
        // SinaShare, which edits it first.
        if (image2 == null) {
            ShareAction(activity)
                .setPlatform(SHARE_MEDIA.QZONE)
                .setCallback(ShareCallbackAdapter(callback))
                .withMedia(web2)
                .share()
        }else{
            ShareAction(activity)
                .setPlatform(SHARE_MEDIA.QZONE)
                .setCallback(ShareCallbackAdapter(callback))
                .withMedia(image2)
                .share()
        }
    }
}
