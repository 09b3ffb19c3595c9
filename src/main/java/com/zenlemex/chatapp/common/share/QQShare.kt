/*
 * Shares a ShareEntity to QQ through Umeng's ShareAction and reports the result to an optional
 * ShareCallback wrapped in ShareCallbackListener.
 */
package com.zenlemex.chatapp.common.share

import android.app.Activity
import com.lormedex.user.oauth.OAuthHelper
import com.gj.basemodule.danmu.ShareEntity
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA

class QQShare(private val activity: Activity, private val umShareAPI: UMShareAPI, shareData: ShareEntity) : BaseShareImpl(shareData) {

    override fun isAppInstall(): Boolean {
        return OAuthHelper.isQQInstalled(activity, umShareAPI)
    }

    override fun start(callback: ShareCallback?) {
        // A non-null image wins over the link card: when the entity has a shareImage, only that
        // image is sent, otherwise the web card with title, description and thumbnail is sent.
        if (image == null)
            ShareAction(activity)
                    .setPlatform(SHARE_MEDIA.QQ)
                    .setCallback(ShareCallbackListener(callback))
                    .withMedia(web)
                    .share()
        else
            ShareAction(activity)
                    .setPlatform(SHARE_MEDIA.QQ)
                    .setCallback(ShareCallbackListener(callback))
                    .withMedia(image)
                    .share()
    }
}
