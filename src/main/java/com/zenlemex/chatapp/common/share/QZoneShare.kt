/*
 * Shares a ShareEntity to QZone through Umeng's ShareAction and passes the result to an optional
 * ShareCallback wrapped in ShareCallbackListener.
 */
package com.zenlemex.chatapp.common.share

import android.app.Activity
import com.lormedex.user.oauth.OAuthHelper
import com.gj.basemodule.danmu.ShareEntity
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA

class QZoneShare(private val activity: Activity, private val umShareAPI: UMShareAPI, shareData: ShareEntity) : BaseShareImpl(shareData) {

    /**
     * Availability is decided by the same QQ install check that QQShare uses.
     */
    override fun isAppInstall(): Boolean {
        return OAuthHelper.isQQInstalled(activity, umShareAPI)
    }


    override fun start(callback: ShareCallback?) {
        // As in QQShare, a present shareImage is sent on its own, and the web link card is sent
        // only when there is no shareImage.
        if (image == null)
            ShareAction(activity)
                    .setPlatform(SHARE_MEDIA.QZONE)
                    .setCallback(ShareCallbackListener(callback))
                    .withMedia(web)
                    .share()
        else
            ShareAction(activity)
                    .setPlatform(SHARE_MEDIA.QZONE)
                    .setCallback(ShareCallbackListener(callback))
                    .withMedia(image)
                    .share()
    }
}
