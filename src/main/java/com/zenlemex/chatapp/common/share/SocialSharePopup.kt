package com.zenlemex.chatapp.common.share

import androidx.annotation.IntDef

/** The share popup; only its share-type ids are used here. */
class SocialSharePopup {
    /** What a share is about: 0 the app, 1 an invitation. */
    @IntDef(0, 1)
    @Retention(AnnotationRetention.SOURCE)
    annotation class ShareId
}
