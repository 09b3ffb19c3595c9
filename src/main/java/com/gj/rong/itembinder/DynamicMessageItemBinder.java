package com.gj.rong.itembinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gj.basemodule.db.model.IMUserInfo;
import com.gj.rong.R;
import com.gj.rong.message.CustomDynamicExtra;
import com.gj.rong.message.CustomDynamicMessage;

import java.util.List;

import io.rong.imlib.model.Message;
import me.drakeet.multitype.ItemViewBinder;

/** The other user's latest dynamic. */
public class DynamicMessageItemBinder extends ItemViewBinder<Message, DynamicMessageItemBinder.Holder> {

    private IMUserInfo userInfo;
    private List<Message> messages;

    public DynamicMessageItemBinder() {

    }

    public void setUserInfo(IMUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setMessages(List<Message> messages) {
        this.messages = messages;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(View view) {
            super(view);
            text = view.findViewById(R.id.tv_notice);
        }
    }

    @NonNull
    @Override
    protected Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // This row reuses the notice layout and fills only its tv_notice text.
        return new Holder(inflater.inflate(R.layout.item_rong_message_notice, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull Holder holder, @NonNull Message message) {
        // The unchecked cast holds only if this binder is mapped to CustomDynamicMessage content.
        // Any other content throws ClassCastException here.
        CustomDynamicExtra extra = ((CustomDynamicMessage) message.getContent()).getExtra();
        // When the content is missing, the line is left empty.
        holder.text.setText(extra.content);
    }
}
