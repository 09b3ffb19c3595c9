/*
 * Wraps one entry of the conversation list, which comes either from Rong (with optional cached
 * user info) or from the Tencent V2 SDK; type records which one. equals, hashCode and
 * getConversationId identify an entry by the Rong target id or by the V2 conversation id. Only the
 * Rong conversation, user info, type and V2 id survive parceling, so after unparceling v2Id()
 * serves the stored id in place of the live V2 object.
 */
package com.gj.rong.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.gj.basemodule.db.model.IMUserInfo;
import com.tencent.imsdk.v2.V2TIMConversation;

import org.jetbrains.annotations.NotNull;

import io.rong.imlib.model.Conversation;

public class RongModel implements Parcelable {

    /**
     * Values of type. Each public constructor sets exactly one of these.
     */
    public static final int TYPE_RONG_CONVERSATION = 1;
    public static final int TYPE_V2_CONVERSATION = 2;

    @Nullable public Conversation conversation;
    @Nullable public IMUserInfo userInfo;
    @Nullable public V2TIMConversation v2Conversation;
    public int type;
    /**
     * Set only when a model is read back from a Parcel. Models built from a V2TIMConversation
     * leave it null and read the id from the live object.
     */
    @Nullable private String v2ConversationId;

    public RongModel(@NotNull Conversation conversation, @Nullable IMUserInfo userInfo) {
        this.conversation = conversation;
        this.userInfo = userInfo;
        this.type = TYPE_RONG_CONVERSATION;
    }

    public RongModel(@NotNull V2TIMConversation v2Conversation) {
        this.v2Conversation = v2Conversation;
        this.type = TYPE_V2_CONVERSATION;
    }

    /**
     * Only the Rong conversation, userInfo, type and the V2 conversation id travel through a
     * Parcel; v2Conversation is always null after unparceling.
     */
    protected RongModel(Parcel in) {
        conversation = in.readParcelable(Conversation.class.getClassLoader());
        userInfo = in.readParcelable(IMUserInfo.class.getClassLoader());
        type = in.readInt();
        v2ConversationId = in.readString();
    }

    /**
     * Prefers the live V2 conversation and falls back to the id restored from a Parcel. A
     * Rong-type model has neither, so this returns null for it.
     */
    private String v2Id() {
        return v2Conversation != null ? v2Conversation.getConversationID() : v2ConversationId;
    }

    public static final Creator<RongModel> CREATOR = new Creator<RongModel>() {
        @Override
        public RongModel createFromParcel(Parcel in) {
            return new RongModel(in);
        }

        @Override
        public RongModel[] newArray(int size) {
            return new RongModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor: conversation,
        // userInfo, type, then the V2 id.
        dest.writeParcelable(conversation, flags);
        dest.writeParcelable(userInfo, flags);
        dest.writeInt(type);
        dest.writeString(v2Id());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RongModel rongModel = (RongModel) o;
        if (type != rongModel.type) return false;
        // Two models are equal when they have the same type and the same key. A model whose type
        // is neither constant equals only itself, through the reference check above.
        if (type == TYPE_RONG_CONVERSATION) {
            return conversation.getTargetId().equals(rongModel.conversation.getTargetId());
        } else if (type == TYPE_V2_CONVERSATION) {
            return v2Id().equals(rongModel.v2Id());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Uses the same key per type as equals, so equal models hash alike, for example in sets or
        // as map keys.
        if (type == TYPE_RONG_CONVERSATION) {
            return conversation.getTargetId().hashCode();
        }
        return v2Id().hashCode();
    }

    public String getConversationId() {
        return type == TYPE_RONG_CONVERSATION ? conversation.getTargetId() : v2Id();
    }

    /**
     * Checks the Rong pin first. A V2 model that has been unparceled has neither conversation
     * object, so it reports false.
     */
    public boolean isTop() {
        if (conversation != null) return conversation.isTop();
        return v2Conversation != null && v2Conversation.isPinned();
    }
}
