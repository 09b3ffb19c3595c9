/*
 * A popup window that shows a one-line hint below an anchor view. Its content layout is inflated
 * once when the window is built, updateContent picks one of two hint strings, and show places the
 * window.
 */
package com.lormedex.calridex.live.ui

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.PopupWindow
import android.widget.TextView
import com.lormedex.calridex.R
import com.lormedex.calridex.util.dpToPx
import tv.zenlemex.core.util.AppContextUtil

/**
 * // Desc: 语音房切换类型提示
 */
class AudioLiveTypePopWindow(context: Context) : PopupWindow(context) {

    private var tvHint: TextView

    init {
        val contentView = LayoutInflater.from(context).inflate(R.layout.pop_audio_live_type, null)
        tvHint = contentView.findViewById(R.id.tvHint)
        setContentView(contentView)
        width = WRAP_CONTENT
        // Width follows the text, but the height is fixed at 26dp.
        height = 26.dpToPx()
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    fun updateContent(isFun: Boolean = false) {
        // A true flag picks the fun string and anything else picks the game string, so calling
        // with no argument shows the game hint.
        tvHint.text = AppContextUtil.getString(if (isFun) R.string.audio_live_fun else R.string.audio_live_game)
    }

    fun show(anchor: View) {
        // Zero offsets place the popup right under the anchor's bottom-left corner.
        showAsDropDown(anchor, 0, 0)
    }
}
