/*
 * Callback that receives the RongModel of a clicked conversation item.
 */
package com.gj.rong.conversations;

import com.gj.rong.bean.RongModel;


public abstract interface ConversationClickListener
{
    public abstract void onItemClick(@org.jetbrains.annotations.NotNull RongModel rongModel);
}
