/*
 * Event payload with a LiveBeautyEffect and an Int position, both read-only.
 */
package com.live

import com.gj.basemodule.model.LiveBeautyEffect

class OnDownloadEffectFailureEvent(val effect: LiveBeautyEffect, val position: Int)
