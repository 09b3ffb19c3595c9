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
import com.gj.rong.message.CustomDynamicNotifyMessage;

import java.util.List;

import io.rong.imlib.model.Message;
import me.drakeet.multitype.ItemViewBinder;

/** A like or comment on a dynamic; a tap opens the user or the dynamic. */
public class RongDynamicNotifyItemBinder extends ItemViewBinder<Message, RongDynamicNotifyItemBinder.Holder> {

    /**
     * These are the callbacks for taps on a dynamic notice. The ids and the first image URL are
     * passed exactly as the message's extra carries them.
     */
    public interface OnDynamicClickListener {
        void onUserClick(String uid);

        void onDynamicClick(long objectId, long dynamicId, String firstImgUrl);
    }

    private IMUserInfo userInfo;
    private List<Message> messages;
    private final OnDynamicClickListener listener;

    public RongDynamicNotifyItemBinder(OnDynamicClickListener listener) {
        this.listener = listener;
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
        return new Holder(inflater.inflate(R.layout.item_rong_message_notice, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull Holder holder, @NonNull Message message) {
        // The unchecked cast holds only for CustomDynamicNotifyMessage content. Any other content
        // throws ClassCastException here.
        CustomDynamicExtra extra = ((CustomDynamicNotifyMessage) message.getContent()).getExtra();
        holder.text.setText(extra.content);
        // The click reads the extra captured at this bind, so a reused row opens the dynamic it
        // shows now.
        holder.itemView.setOnClickListener(v -> listener.onDynamicClick(extra.objectId, extra.dynamicId, extra.firstImgUrl));
    }
}
