package com.lormedex.calridex.common.share

import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA

/** Hands the Umeng share results on to a ShareCallback with the app's channel numbers. */
class ShareCallbackAdapter(private val callback: ShareCallback?) : UMShareListener {
    override fun onStart(platform: SHARE_MEDIA) {
        // Every Umeng result is passed on with its platform mapped by umSharePlatformToPlatform.
        // With a null callback, results are dropped.
        callback?.onShareStart(umSharePlatformToPlatform(platform))
    }

    override fun onResult(platform: SHARE_MEDIA) {
        callback?.onShareSuccess(umSharePlatformToPlatform(platform))
    }

    /**
     * Umeng may report an error with no Throwable.
     */
    override fun onError(platform: SHARE_MEDIA, t: Throwable?) {
        callback?.onShareError(umSharePlatformToPlatform(platform), t)
    }

    override fun onCancel(platform: SHARE_MEDIA) {
        callback?.onShareCancel(umSharePlatformToPlatform(platform))
    }
}
