package com.zenlemex.chatapp.widgets

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.widget.TextView
import com.sudui.jiaoyou.R
import com.zenlemex.chatapp.model.OnSerialDialogDismissEvent
import org.greenrobot.eventbus.EventBus

/**
 * The auto-say-hi guide of the start-up dialog queue: tells a new user that say-hi can be sent
 * for her; the button hands the dialog to the listener (BUTTON_POSITIVE). Dismissing it, however,
 * lets the queue go on (OnSerialDialogDismissEvent).
 */
class AutoSayHiDialog(context: Context, private val listener: DialogInterface.OnClickListener) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_auto_say_hi)
        // An outside touch does not close it, but back still does because cancelable stays on.
        // Both kinds of dismissal post the event.
        setCanceledOnTouchOutside(false)
        findViewById<TextView>(R.id.btnAutoSayHiOk).setOnClickListener {
            // The button does not dismiss the dialog itself. The listener receives it for that.
            listener.onClick(this, DialogInterface.BUTTON_POSITIVE)
        }
        // Posted on every dismissal, whether the listener closed it or the user pressed back.
        setOnDismissListener { EventBus.getDefault().post(OnSerialDialogDismissEvent()) }
    }
}
