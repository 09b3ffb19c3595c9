package com.lormedex.social.room;

import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import kotlin.Metadata;

import org.jetbrains.annotations.Nullable;

/**
 * 即构RoomCallback的默认空实现,即构方法比较多，只需要看自己需要的
 *
 */
@Metadata(k = 1, mv = {1, 1, 15}, bv = {1, 0, 3}, d1 = "\0,\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0010\b\n\0\n\u0002\u0010\u000e\n\u0002\b\t\n\u0002\u0010\u0011\n\u0002\u0018\u0002\n\u0002\b\u0007\b\u0016\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\u001a\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u00062\b\u0010\u0007\u001a\u0004\u0018\u00010\bH\u0016J$\u0010\t\u001a\u00020\u00042\u0006\u0010\n\u001a\u00020\u00062\b\u0010\u0007\u001a\u0004\u0018\u00010\b2\b\u0010\u000b\u001a\u0004\u0018\u00010\bH\u0016J\u001a\u0010\f\u001a\u00020\u00042\u0006\u0010\r\u001a\u00020\u00062\b\u0010\u000e\u001a\u0004\u0018\u00010\bH\u0016J0\u0010\u000f\u001a\u00020\u00042\b\u0010\r\u001a\u0004\u0018\u00010\b2\b\u0010\u000e\u001a\u0004\u0018\u00010\b2\b\u0010\u000b\u001a\u0004\u0018\u00010\b2\b\u0010\u0010\u001a\u0004\u0018\u00010\bH\u0016J)\u0010\u0011\u001a\u00020\u00042\u0010\u0010\r\u001a\f\u0012\u0006\b\u0001\u0012\u00020\u0013\u0018\u00010\u00122\b\u0010\u000e\u001a\u0004\u0018\u00010\bH\u0016\u00a2\u0006\u0002\u0010\u0014J1\u0010\u0015\u001a\u00020\u00042\u0006\u0010\u0016\u001a\u00020\u00062\u0010\u0010\u0017\u001a\f\u0012\u0006\b\u0001\u0012\u00020\u0013\u0018\u00010\u00122\b\u0010\u0007\u001a\u0004\u0018\u00010\bH\u0016\u00a2\u0006\u0002\u0010\u0018J\u001a\u0010\u0019\u001a\u00020\u00042\u0006\u0010\r\u001a\u00020\u00062\b\u0010\u000e\u001a\u0004\u0018\u00010\bH\u0016\u00a8\u0006\u001a", d2 = {"Lcom/lormedex/social/viewmodel/DefaultZegoRoomCallback;", "Lcom/zego/zegoliveroom/callback/IZegoRoomCallback;", "()V", "onDisconnect", "", "errorCode", "", "roomId", "", "onKickOut", "reason", "p2", "onReconnect", "p0", "p1", "onRecvCustomCommand", "p3", "onStreamExtraInfoUpdated", "", "Lcom/zego/zegoliveroom/entity/ZegoStreamInfo;", "([Lcom/zego/zegoliveroom/entity/ZegoStreamInfo;Ljava/lang/String;)V", "onStreamUpdated", "type", "streamList", "(I[Lcom/zego/zegoliveroom/entity/ZegoStreamInfo;Ljava/lang/String;)V", "onTempBroken", "audiochat_release"})
public class DefaultZegoRoomCallback implements IZegoRoomCallback {
    @Override
    public void onDisconnect(int errorCode, @Nullable String roomId) {
    }

    @Override
    public void onKickOut(int reason, @Nullable String roomId, @Nullable String p2) {
    }

    @Override
    public void onRecvCustomCommand(@Nullable String p0, @Nullable String p1, @Nullable String p2, @Nullable String p3) {
    }

    @Override
    public void onReconnect(int p0, @Nullable String p1) {
    }

    @Override
    public void onStreamExtraInfoUpdated(@Nullable ZegoStreamInfo[] streamList, @Nullable String roomId) {
    }

    @Override
    public void onTempBroken(int errorCode, @Nullable String roomId) {
    }

    @Override
    public void onStreamUpdated(int p0, @Nullable ZegoStreamInfo[] p1, @Nullable String p2) {
    }
}
