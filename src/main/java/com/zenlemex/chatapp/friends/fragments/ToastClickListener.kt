/*
 * Shared click handler that shows the call_no_mic_camera_toast string; the permission dialog uses
 * it as its cancel action.
 */
package com.zenlemex.chatapp.friends.fragments

import android.view.View
import com.sudui.jiaoyou.R
import tv.zenlemex.core.util.UIUtils

object ToastClickListener : View.OnClickListener{
    override fun onClick(v: View?) {
        UIUtils.showToastRes(R.string.call_no_mic_camera_toast)
    }

}
