/*
 * Base class for the platform share classes. It fills the ShareEntity's blank fields once, then
 * lazily builds from it a UMWeb link card and an optional UMImage for subclasses to send.
 */
package com.zenlemex.chatapp.common.share

import com.gj.basemodule.danmu.ShareEntity
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import tv.zenlemex.core.util.UIUtils

abstract class BaseShareImpl(shareData: ShareEntity) : IShareInterface {

    protected var shareData: ShareEntity = shareData

    protected val web: UMWeb by lazy {
        UMWeb(this@BaseShareImpl.shareData.url).run {
            setTitle(this@BaseShareImpl.shareData.title)
            setThumb(extractUMImage(UIUtils.getContext(), this@BaseShareImpl.shareData))
            setDescription(this@BaseShareImpl.shareData.content)
            this
        }
    }

    protected val image: UMImage? by lazy {
        if (this@BaseShareImpl.shareData.shareImage == null)
            null
        else {
            UMImage(UIUtils.getContext(), this@BaseShareImpl.shareData.shareImage).run {
                compressStyle = UMImage.CompressStyle.QUALITY
                this
            }
        }
    }

    /**
     * Runs before any subclass can read web or image, so both lazy values see the filled title,
     * content and url.
     */
    init {
        this.shareData = completeShareData(this.shareData)
    }
}
