/*
 * Shares a WeChat mini program card through Umeng: isAppInstall checks for WeChat, and start sends
 * a lazily built UMMin to the WEIXIN platform, reporting the outcome to the optional callback
 * through ShareCallbackAdapter.
 */
package com.lormedex.calridex.common.share

import android.app.Activity
import com.lormedex.calridex.live.model.LiveMiniAppBean
import com.lormedex.user.oauth.OAuthHelper
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMMin
import tv.zenlemex.core.util.UIUtils

class WeChatMinAppShare(
        private val activity: Activity,
        private val umShareAPI: UMShareAPI,
        shareData: ShareEntity,
        shareMiniApp: LiveMiniAppBean
) : BaseShareImpl(shareData) {

    /**
     * Built only on first access, so the thumbnail is extracted once and reused by later start
     * calls; the block captures the constructor values shareData and shareMiniApp, which are not
     * stored as fields.
     */
    private val miniApp by lazy {
        UMMin(shareData.url).also {
            it.setThumb(extractUMImage(UIUtils.getContext(), shareData))
            it.title = shareData.title
            it.description = shareData.content

            it.path = shareMiniApp.path
            it.userName = shareMiniApp.mpId
        }
    }

    override fun isAppInstall(): Boolean {
        return OAuthHelper.isWeChatInstalled(activity, umShareAPI)
    }

    override fun start(callback: ShareCallback?) {
        val shareAction = ShareAction(activity)
        shareAction.withMedia(miniApp)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .setCallback(ShareCallbackAdapter(callback))
                .share()
    }
}
