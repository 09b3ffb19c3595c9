/*
 * Helpers for share data: filling default fields, choosing a thumbnail and mapping Umeng platforms
 * to integer codes.
 */
package com.lormedex.calridex.common.share

import android.content.Context
import android.text.TextUtils
import com.lormedex.calridex.R
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import tv.zenlemex.core.util.UIUtils

/**
 * 分享
 */


/**
 * default share url
 */
private const val DEFAULT_SHARE_LINK = "http://www.app-site.example/help/app"

/**
 * Changes the given entity in place and returns the same instance. An empty title, description or
 * url is replaced by the app name, a fixed text or DEFAULT_SHARE_LINK.
 */
fun completeShareData(shareData: ShareEntity): ShareEntity {
    if (TextUtils.isEmpty(shareData.title)) {
        shareData.title = UIUtils.getString(R.string.app_name)
    }
    if (TextUtils.isEmpty(shareData.description)) {
        shareData.description = "土豪都在围观的美女直播，你还不来！"
    }
    if (TextUtils.isEmpty(shareData.url)) {
        shareData.url =
                DEFAULT_SHARE_LINK
    }
    if (TextUtils.isEmpty(shareData.imageUrl)) {
        shareData.imageUrl = ""
    }
    return shareData
}

/**
 * With an empty imageUrl the thumbnail falls back to the app logo drawable.
 */
fun extractUMImage(context: Context, shareData: ShareEntity)
        = if (TextUtils.isEmpty(shareData.imageUrl))
    UMImage(context, R.drawable.icon_logo)
else
    UMImage(context, shareData.imageUrl)

/**
 * Only the five listed platforms have codes, 1 to 5. Any other throws IllegalArgumentException, so
 * callers must pass one of them.
 */
fun umSharePlatformToPlatform(umPlatform: SHARE_MEDIA) = when (umPlatform) {
    SHARE_MEDIA.WEIXIN -> 1
    SHARE_MEDIA.WEIXIN_CIRCLE -> 2
    SHARE_MEDIA.SINA -> 3
    SHARE_MEDIA.QQ -> 4
    SHARE_MEDIA.QZONE -> 5
    else -> throw IllegalArgumentException()
}
