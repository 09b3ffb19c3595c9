/*
 * Handles a tap on any popup entry by closing the popup and copying the text given at
 * construction, showing a success toast only when the copy call returns true.
 */
package com.gj.rong.room

import android.view.View
import android.widget.AdapterView

import androidx.appcompat.widget.ListPopupWindow

import com.gj.rong.ResourceIds
import com.gj.rong.utils.ClickUtils

import tv.zenlemex.core.util.AppContextUtil

class PopupItemClickListener(private val popupWindow: ListPopupWindow, private val copyText: String) : AdapterView.OnItemClickListener {

    override fun onItemClick(
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long
    ) {
        popupWindow.dismiss()
        if (ClickUtils.copyText(AppContextUtil.getContext(), copyText)) {
            AppContextUtil.toast(ResourceIds.StringIds.im_copy_success)
        }
    }

}
