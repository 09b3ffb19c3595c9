package com.gj.rong.itembinder;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.gj.basemodule.db.model.IMUserInfo;
import com.gj.rong.R;

import io.rong.imlib.model.Message;
import tv.zenlemex.core.util.AppContextUtil;

/** A message of the user: its bubble on the right, the sending spinner and the resend mark. */
public class MeMessageHolder extends OthersMessageHolder {

    public interface ResendListener {
        void onResend(Message message);
    }

    private final ImageView failedView;

    public MeMessageHolder(View itemView, LongClickListener longClickListener, ResendListener resendListener) {
        super(itemView, longClickListener);
        failedView = itemView.findViewById(R.id.iv_send_failed);
        failedView.setOnClickListener(v -> {
            // message is read when the click happens, so a reused holder resends the message it
            // shows now. Nothing happens while message is null.
            if (resendListener != null && message != null) resendListener.onResend(message);
        });
    }

    @Override
    public void bind2(Message newMessage, IMUserInfo userInfo, boolean isShowMessageClickEffect) {
        super.bind2(newMessage, userInfo, isShowMessageClickEffect);
        Message.SentStatus status = newMessage.getSentStatus();
        // Only SENDING shows the spinner and only FAILED shows the resend mark. Every other state
        // hides both.
        progressBar.setVisibility(status == Message.SentStatus.SENDING ? View.VISIBLE : View.GONE);
        failedView.setVisibility(status == Message.SentStatus.FAILED ? View.VISIBLE : View.GONE);
    }

    @Override
    protected Drawable getBubbleBackground(boolean isTransparent) {
        // A transparent bubble gets color 0, which is fully transparent. Otherwise it gets the
        // right-hand bubble drawable.
        return isTransparent ? new ColorDrawable(0) : AppContextUtil.getResources().getDrawable(R.drawable.bg_talk_me);
    }
}
