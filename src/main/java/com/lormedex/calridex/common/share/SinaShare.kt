/*
 * Sends a share to Sina Weibo through Umeng's ShareAction after an install check delegated to
 * OAuthHelper; it works like QZoneShare, except that the web2 path edits the media first.
 */
package com.lormedex.calridex.common.share

import android.app.Activity
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.lormedex.user.oauth.OAuthHelper

class SinaShare(private val activity: Activity, private val umShareAPI: UMShareAPI, shareData: ShareEntity) : BaseShareImpl(shareData) {

    override fun isAppInstall(): Boolean {
        return OAuthHelper.isSinaAppInstalled(activity, umShareAPI)
    }

    override fun start(callback: ShareCallback?) {
        if (image2 == null) {
            // The thumb and description are set on web2 each time start runs, so they read
            // shareData as it is at that moment, including any link that appendEvent changed.
            web2.setThumb(UMImage(activity, shareData.image))
            web2.description = shareData.title + shareData.link
            ShareAction(activity)
                .setPlatform(SHARE_MEDIA.SINA)
                .setCallback(ShareCallbackAdapter(callback))
                .withMedia(web2)
                .share()
        } else {
            ShareAction(activity)
                .setPlatform(SHARE_MEDIA.SINA)
                .setCallback(ShareCallbackAdapter(callback))
                .withMedia(image2)
                .share()
        }
    }

}
