package com.gj.rong.conversations;

import com.gj.rong.bean.RongModel;

import kotlin.Metadata;

@Metadata(k = 1, mv = {1, 1, 15}, bv = {1, 0, 3}, d1 = "\0\u0016\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\bf\u0018\u00002\u00020\u0001J\u0010\u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u0005H&\u00a8\u0006\u0006", d2 = {"Lcom/gj/rong/conversations/OnConversationItemClickListener;", "", "onItemClick", "", "rongModel", "Lcom/gj/rong/bean/RongModel;", "rong-cloud-chat_release"})
public abstract interface ConversationClickListener
{
    public abstract void onItemClick(@org.b.a.d RongModel rongModel);
}
