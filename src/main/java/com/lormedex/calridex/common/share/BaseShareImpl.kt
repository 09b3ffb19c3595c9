/*
 * Base for share implementations. It fills defaults into the share data once, in init, and then
 * lazily builds media objects from that completed data. The link card and the optional image are
 * each built on first access and reused; web2 and image2 return the same instances.
 */
package com.lormedex.calridex.common.share

import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import tv.zenlemex.core.util.UIUtils

abstract class BaseShareImpl(
        shareData: ShareEntity) : IShareInterface {
    protected var shareData = shareData

    init {
        this.shareData = completeShareData(shareData)
    }

    protected val web: UMWeb by lazy {
        UMWeb(this.shareData.url).apply {
            title = this@BaseShareImpl.shareData.title
            thumb = extractUMImage(UIUtils.getContext(), this@BaseShareImpl.shareData)
            description = this@BaseShareImpl.shareData.description
        }
    }
    protected val web2: UMWeb get() = web
    protected val image2: UMImage? get() = image

    protected val image: UMImage? by lazy {
        this.shareData.imageSource?.let {
            UMImage(UIUtils.getContext(), this.shareData.imageSource).apply {
                compressStyle = UMImage.CompressStyle.QUALITY
            }
        }
    }
}
