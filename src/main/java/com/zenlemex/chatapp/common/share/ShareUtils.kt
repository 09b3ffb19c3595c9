/*
 * Helpers shared by the share classes: default-filling of blank entity fields, thumbnail
 * selection, and mapping a Umeng platform to an integer code.
 */
package com.zenlemex.chatapp.common.share

import android.content.Context
import android.text.TextUtils
import com.gj.basemodule.danmu.ShareEntity
import com.umeng.R
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import tv.zenlemex.core.util.UIUtils

private const val DEFAULT_SHARE_LINK = "http://www.share-site.example/help/app"

fun completeShareData(shareData: ShareEntity): ShareEntity {
    return fillShareDefaults(shareData)
}

/**
 * 填充所有空内容
 */
private fun fillShareDefaults(entity: ShareEntity): ShareEntity {
    // Mutates the passed entity in place and returns that same object, so callers still holding
    // the original see the defaults.
    if (TextUtils.isEmpty(entity.title)) {
        entity.title = UIUtils.getString(R.string.app_name)
    }

    if (TextUtils.isEmpty(entity.content)) {
        entity.content = UIUtils.getString(R.string.app_name)+"期待您的光顾"
    }

    if (TextUtils.isEmpty(entity.url)) {
        entity.url = DEFAULT_SHARE_LINK
    }
    // Turns a null imageUrl into an empty string; extractUMImage treats both as empty and falls
    // back to the bundled logo drawable.
    if (TextUtils.isEmpty(entity.imageUrl)) {
        entity.imageUrl = ""
    }

    return entity
}

fun extractUMImage(context: Context, shareData: ShareEntity): UMImage {
    return if (TextUtils.isEmpty(shareData.imageUrl))
        UMImage(context, com.sudui.jiaoyou.R.drawable.icon_logo)
    else
        UMImage(context, shareData.imageUrl)
}

/**
 * For example, QZONE maps to 5; any platform not listed here throws IllegalArgumentException.
 */
fun umSharePlatformToPlatform(umPlatform: SHARE_MEDIA): Int {
    return when (umPlatform) {
        SHARE_MEDIA.WEIXIN -> 1
        SHARE_MEDIA.WEIXIN_CIRCLE -> 2
        SHARE_MEDIA.SINA -> 3
        SHARE_MEDIA.QQ -> 4
        SHARE_MEDIA.QZONE -> 5
        else -> throw IllegalArgumentException()
    }
}
