/*
 * Event payload that holds a single LiveBeautyEffect in a read-only property.
 */
package com.live

import com.gj.basemodule.model.LiveBeautyEffect

class SelectCleanTieZhiEvent(val effect: LiveBeautyEffect)
