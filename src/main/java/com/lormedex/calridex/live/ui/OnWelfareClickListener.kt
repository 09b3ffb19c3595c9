package com.lormedex.calridex.live.ui

/** Hears a tap on a welfare entry of LiveWelfareLayout: its page and its kind (6 new-user welfare, 2 first charge). */
interface OnWelfareClickListener {
    fun onWelfareClick(jumpUrl: String, type: Int)
}
