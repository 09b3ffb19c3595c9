/*
 * A stateless singleton click listener that shows one fixed string-resource toast on every click,
 * whatever view was tapped.
 */
package com.zenlemex.chatapp.match.fragment

import android.view.View
import com.sudui.jiaoyou.R
import tv.zenlemex.core.util.UIUtils

object ToastClickListener : View.OnClickListener {
    override fun onClick(view: View?) {
        UIUtils.showToastRes(R.string.call_no_mic_camera_toast)
    }

}
