package com.gj.rong.itembinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.gj.basemodule.db.model.IMUserInfo;
import com.gj.rong.R;

import java.util.List;

import io.rong.imlib.model.Message;
import me.drakeet.multitype.ItemViewBinder;

/** The user's own messages, on the right, with their send state. */
public class CustomMessageItemBinder extends ItemViewBinder<Message, MeMessageHolder> {

    /**
     * userInfo is kept only to be handed to each holder on bind, and it stays null until the
     * setter is called.
     */
    private IMUserInfo userInfo;
    private List<Message> messages;
    private final MeMessageHolder.ResendListener resendListener;
    private final OthersMessageHolder.LongClickListener longClickListener;

    public CustomMessageItemBinder(MeMessageHolder.ResendListener resendListener, OthersMessageHolder.LongClickListener longClickListener) {
        this.resendListener = resendListener;
        this.longClickListener = longClickListener;
    }

    public void setUserInfo(IMUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setMessages(List<Message> messages) {
        this.messages = messages;
    }

    @NonNull
    @Override
    protected MeMessageHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_rong_message_me, parent, false);
        // The listeners go in the order MeMessageHolder's constructor takes them: the long-click
        // one, then the resend one.
        return new MeMessageHolder(view, longClickListener, resendListener);
    }

    @Override
    protected void onBindViewHolder(@NonNull MeMessageHolder holder, @NonNull Message message) {
        // The list is handed over on every bind because a holder is reused for other positions.
        holder.setMessages(messages);
        // true is the isShowMessageClickEffect flag.
        holder.bind2(message, userInfo, true);
    }
}
