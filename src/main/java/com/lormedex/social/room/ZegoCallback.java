/*
 * Two callbacks: an anchor going offline by user id, and whether stream publishing succeeded.
 */
package com.lormedex.social.room;

import org.jetbrains.annotations.NotNull;

/**
 * 即构主播状态监听
 */
public interface ZegoCallback {
    void onAnchorOffline(@NotNull String userId);

    void onPublishStateUpdate(boolean isSuccess);
}
