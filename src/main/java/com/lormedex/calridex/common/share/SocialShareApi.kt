/*
 * Routes a share to one platform sharer, and each sharer is built lazily on first use from the
 * same activity, Umeng handle and shareData. Each platform method first checks that the app is
 * installed. If it is not, the method calls onError and returns false; otherwise it starts the
 * share and returns true. onActivityResult and destroy pass through to the shared Umeng handle.
 */
package com.lormedex.calridex.common.share

import android.app.Activity
import android.content.Intent
import com.lormedex.calridex.live.model.LiveMiniAppBean
import com.umeng.socialize.UMShareAPI

class SocialShareApi(private val activity: Activity, private var shareData: ShareEntity, shareMiniApp: LiveMiniAppBean?) {
    private var shareMiniApp: LiveMiniAppBean? = shareMiniApp

    private val shareApi = UMShareAPI.get(activity)

    private val qq by lazy { QQShare(activity, shareApi, shareData) }

    private val qzone by lazy { QZoneShare(activity, shareApi, shareData) }

    private val weChat by lazy { WechatShare(activity, shareApi, shareData) }

    private val weChatCycle by lazy { WechatCircleShare(activity, shareApi, shareData) }

    private val sina by lazy { SinaShare(activity, shareApi, shareData) }

    /**
     * shareMiniApp!! is reached only through weChatShare, which first checks that shareMiniApp is
     * non-null and that its use flag is set.
     */
    private val miniApp by lazy { WeChatMinAppShare(activity, shareApi, shareData, shareMiniApp!!) }

    fun appendEvent(event: String) {
        var link = shareData.link
        //先去掉已有的 clickSource 参数，再追加新的
        if (link.contains("&clickSource")){
            val indexOf = link.indexOf("&clickSource")
            link = link.substring(0,indexOf)
            shareData.link = link
        }
        link += "&clickSource=$event"
        shareData.link = link
    }

    /**
     * qq 分享操作
     */
    fun qqShare(callback: ShareCallback?): Boolean {
        if (!qq.isAppInstall()) {
            // The onError code identifies the platform whose app is missing: 4 here, 5 for QZone,
            // 1 for WeChat, 2 for weChatCycleShare and 3 for Sina.
            callback?.onError(4)
            return false
        }
        qq.start(callback)
        return true
    }

    /**
     * QQ空间 分享操作
     */
    fun qzoneShare(callback: ShareCallback?): Boolean {
        if (!qzone.isAppInstall()) {
            callback?.onError(5)
            return false
        }
        qzone.start(callback)
        return true
    }

    /**
     *微信分享
     * @param callback 微信分享回调
     * @return 是否安装微信客户端
     */
    fun weChatShare(callback: ShareCallback?): Boolean {
        if (!weChat.isAppInstall()) {
            callback?.onError(1)
            return false
        }
        // When the mini-app bean is enabled, WeChat shares go to the mini-app sharer instead of
        // the plain WeChat one.
        if (shareMiniApp != null && shareMiniApp!!.use) {
            miniApp.start(callback)
            return true
        }
        weChat.start(callback)
        return true
    }

    /**
     * 微信朋友圈 分享操作
     */
    fun weChatCycleShare(callback: ShareCallback?): Boolean {
        if (!weChatCycle.isAppInstall()) {
            callback?.onError(2)
            return false
        }
        weChatCycle.start(callback)
        return true

    }

    /**
     * 新浪微博
     * @param callback 新浪微博回调
     */
    fun sinaShare(callback: ShareCallback?): Boolean {
        if (!sina.isAppInstall()) {
            callback?.onError(3)
            return false
        }
        sina.start(callback)
        return true
    }

    /**
     * 把 onActivityResult 转给友盟分享 API
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        shareApi.onActivityResult(requestCode, resultCode, data)
    }

    fun destroy() {
        shareApi.release()
    }

}
