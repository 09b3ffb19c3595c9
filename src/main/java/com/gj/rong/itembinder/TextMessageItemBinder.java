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

/** The other user's messages: text, image, voice, gift, on the left. */
public class TextMessageItemBinder extends ItemViewBinder<Message, OthersMessageHolder> {

    private IMUserInfo userInfo;
    private List<Message> messages;
    private final OthersMessageHolder.LongClickListener longClickListener;

    public TextMessageItemBinder(OthersMessageHolder.LongClickListener longClickListener) {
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
    protected OthersMessageHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_rong_message_others, parent, false);
        // One listener instance is shared by every holder this binder makes.
        return new OthersMessageHolder(view, longClickListener);
    }

    @Override
    protected void onBindViewHolder(@NonNull OthersMessageHolder holder, @NonNull Message message) {
        // The list and the user are handed over again on each bind, so a holder reused for another
        // row sees the current ones.
        holder.setMessages(messages);
        // true asks for the click effect on the bubble.
        holder.bind2(message, userInfo, true);
    }
}
