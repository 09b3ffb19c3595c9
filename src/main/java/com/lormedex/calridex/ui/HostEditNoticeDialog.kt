/*
 * Dialog for editing a notice. It opens showing the given content with the cursor at its end, and
 * it updates a counter label on every edit. On confirm it closes and then passes the edited text
 * to saveBlock. Both buttons close through the overridden dismiss, which drops focus and hides the
 * keyboard before closing.
 */
package com.lormedex.calridex.ui

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import cn.dreamtobe.kpswitch.util.KeyboardUtil
import com.lormedex.calridex.R
import com.gj.basemodule.ui.dialog.BaseDialog
import kotlinx.android.synthetic.main.dialog_live_notice_host.*
import tv.zenlemex.core.util.AppContextUtil

class HostEditNoticeDialog(context: Context, private val content: CharSequence) : BaseDialog(context, R.style.base_dialog) {

    /**
     * Set by the caller to receive the confirmed text; if it is null, confirm only closes the
     * dialog.
     */
    var saveBlock: ((String) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_live_notice_host)
        etContent.setText(content)
        etContent.setSelection(content.length)

        // Runs once before the watcher is added so the label shows the starting length, and again
        // after every edit.
        resetNumber()
        etContent.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                resetNumber()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        btnCancel.setOnClickListener { dismiss() }

        btnConfirm.setOnClickListener {
            dismiss()
            // The text is read after dismiss, which here only clears focus and hides the keyboard,
            // so the field still holds the edit.
            saveBlock?.invoke(getNotice())
        }
    }

    override fun dismiss() {
        etContent.clearFocus()
        KeyboardUtil.hideKeyboard(etContent)
        super.dismiss()
    }

    private fun getNotice(): String {
        return etContent.text.toString()
    }

    private fun getLength() = getNotice().length

    private fun resetNumber() {
        // Formats the current length against a fixed 800, so 12 typed characters give
        // notice_length filled with 12 and 800; nothing here stops input beyond 800.
        tvNumber.text = AppContextUtil.getString(R.string.notice_length, getLength(), 800)
    }
}
