/*
 * An IZegoRoomCallback whose every method does nothing, so a subclass overrides only the room
 * events it handles. Every room id, user field and stream array is marked nullable, so overrides
 * must handle null values.
 */
package com.lormedex.social.room;

import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import org.jetbrains.annotations.Nullable;

/**
 * 即构RoomCallback的默认空实现,即构方法比较多，只需要看自己需要的
 *
 */
public class DefaultZegoRoomCallback implements IZegoRoomCallback {
    @Override
    public void onDisconnect(int errorCode, @Nullable String roomId) {
    }

    @Override
    public void onKickOut(int reason, @Nullable String roomId, @Nullable String customReason) {
    }

    @Override
    public void onRecvCustomCommand(@Nullable String userId, @Nullable String userName, @Nullable String content, @Nullable String roomId) {
    }

    @Override
    public void onReconnect(int errorCode, @Nullable String roomId) {
    }

    @Override
    public void onStreamExtraInfoUpdated(@Nullable ZegoStreamInfo[] streamList, @Nullable String roomId) {
    }

    @Override
    public void onTempBroken(int errorCode, @Nullable String roomId) {
    }

    /**
     * An override may receive a null streams array, so it should check before iterating.
     */
    @Override
    public void onStreamUpdated(int type, @Nullable ZegoStreamInfo[] streams, @Nullable String roomId) {
    }
}
