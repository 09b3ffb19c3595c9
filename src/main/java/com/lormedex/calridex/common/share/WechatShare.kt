/*
 * Shares to a WeChat chat through Umeng after isAppInstall checks for WeChat through OAuthHelper;
 * start sends either the inherited image2 or web2 and wraps the optional callback in
 * ShareCallbackAdapter.
 */
package com.lormedex.calridex.common.share

import android.app.Activity
import com.lormedex.user.oauth.OAuthHelper
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA

class WechatShare(
        private val activity: Activity,
        private val umShareAPI: UMShareAPI,
        shareData: ShareEntity
) : BaseShareImpl(shareData) {

    override fun isAppInstall(): Boolean {
        return OAuthHelper.isWeChatInstalled(activity, umShareAPI)
    }

    override fun start(callback: ShareCallback?) {
        // A null image2 falls back to web2; when image2 is set, web2 is ignored for this share.
        if (image2 == null) {
            ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN)
                    .setCallback(ShareCallbackAdapter(callback))
                    .withMedia(web2).share()
        } else {
            ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN)
                    .setCallback(ShareCallbackAdapter(callback))
                    .withMedia(image2).share()
        }
    }
}
