package com.zenlemex.chatapp.friends.fragments

import android.view.View

/**
 * Description: 将 (View) -> Unit 适配为 View.OnClickListener
 */
class ViewClickListener(private val onClickAction: (View) -> Unit) : View.OnClickListener {

    override fun onClick(view: View) {
        onClickAction(view)
    }
}
