package com.lormedex.social.room;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;

/**
 * 即构主播状态监听
 */
@Metadata(k = 1, mv = {1, 1, 15}, bv = {1, 0, 3}, d1 = "\0\u001e\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0010\u000b\n\0\bf\u0018\u00002\u00020\u0001J\u0010\u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u0005H&J\u0010\u0010\u0006\u001a\u00020\u00032\u0006\u0010\u0007\u001a\u00020\bH&\u00a8\u0006\t", d2 = {"Lcom/lormedex/social/viewmodel/ZegoCallback;", "", "onAnchorOffline", "", "userId", "", "onPublishStateUpdate", "isSuccess", "", "audiochat_release"})
public interface ZegoCallback {
    void onAnchorOffline(@NotNull String userId);

    void onPublishStateUpdate(boolean isSuccess);
}
