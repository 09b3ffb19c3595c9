/*
 * Shares to WeChat Moments through Umeng, posting the inherited image2 when it exists and the
 * inherited web2 otherwise, with the outcome passed to the optional callback through
 * ShareCallbackAdapter.
 */
package com.lormedex.calridex.common.share

import android.app.Activity
import com.lormedex.user.oauth.OAuthHelper
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA

class WechatCircleShare(
        private val activity: Activity,
        private val umShareAPI: UMShareAPI,
        shareData: ShareEntity
) : BaseShareImpl(shareData) {

    override fun isAppInstall(): Boolean {
        return OAuthHelper.isWeChatInstalled(activity, umShareAPI)
    }

    override fun start(callback: ShareCallback?) {
        // Each share attaches one media item: a non-null image2 takes precedence, so web2 is never
        // sent when both are set.
        if (image2 == null) {
            ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                    .setCallback(ShareCallbackAdapter(callback))
                    .withMedia(web2)
                    .share()
        } else {
            ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                    .setCallback(ShareCallbackAdapter(callback))
                    .withMedia(image2)
                    .share()
        }
    }
}
