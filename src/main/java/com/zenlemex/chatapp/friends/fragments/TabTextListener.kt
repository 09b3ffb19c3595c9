/*
 * Tells the tab indicator's text transition which TextView to recolor and resize in each tab item:
 * the one with id tv_text.
 */
package com.zenlemex.chatapp.friends.fragments

import android.view.View
import android.widget.TextView
import com.shizhefei.view.indicator.transition.OnTransitionTextListener
import com.sudui.jiaoyou.R

class TabTextListener : OnTransitionTextListener(){
    override fun getTextView(tabItemView: View, position: Int): TextView {
        val textView = tabItemView.findViewById<View>(R.id.tv_text) as TextView
        return textView
    }
}
