/*
 * Shares to QQ through the Umeng ShareAction API and leaves install detection to OAuthHelper.
 */
package com.lormedex.calridex.common.share

import android.app.Activity
import com.lormedex.user.oauth.OAuthHelper
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA

class QQShare(
        private val activity: Activity,
        private val umShareAPI: UMShareAPI,
        shareData: ShareEntity) : BaseShareImpl(shareData) {

    override fun isAppInstall() = OAuthHelper.isQQInstalled(activity, umShareAPI)

    override fun start(callback: ShareCallback?) {

        // When the share data has an image source, the image is shared on its own. Otherwise the
        // link card with title, thumbnail and description is sent. Both paths wrap the possibly
        // null callback in ShareCallbackAdapter.
        image?.let { image ->
            ShareAction(activity).setPlatform(SHARE_MEDIA.QQ)
                    .setCallback(ShareCallbackAdapter(callback))
                    .withMedia(image)
                    .share()
        } ?: run {
            ShareAction(activity).setPlatform(SHARE_MEDIA.QQ)
                    .setCallback(ShareCallbackAdapter(callback))
                    .withMedia(web)
                    .share()
        }

    }
}
