package com.gj.rong.itembinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gj.rong.R;
import com.gj.rong.message.CustomNotifMessage;

import io.rong.imlib.model.Message;
import me.drakeet.multitype.ItemViewBinder;

/** A notice line in the middle of the chat. */
public class NotifMessageItemBinder extends ItemViewBinder<Message, NotifMessageItemBinder.Holder> {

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
        return new Holder(inflater.inflate(R.layout.item_rong_message_notice, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull Holder holder, @NonNull Message message) {
        // The unchecked cast needs this binder to be mapped only to CustomNotifMessage content, or
        // binding throws ClassCastException. Only the content text is shown.
        holder.text.setText(((CustomNotifMessage) message.getContent()).getContent());
    }
}
