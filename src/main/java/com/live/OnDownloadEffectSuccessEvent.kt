/*
 * Event payload with a LiveBeautyEffect and an Int position, both fixed at construction.
 */
package com.live

import com.gj.basemodule.model.LiveBeautyEffect

class OnDownloadEffectSuccessEvent(val effect: LiveBeautyEffect, val position: Int)
