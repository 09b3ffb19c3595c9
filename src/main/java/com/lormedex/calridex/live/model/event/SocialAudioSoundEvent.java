/*
 * Immutable event pairing a sound level with the stream it belongs to, so receivers can match
 * streamId to a mic seat; streamId may be null and level is stored unchanged.
 */
package com.lormedex.calridex.live.model.event;

import org.jetbrains.annotations.Nullable;

/***
 *           声浪音量， streamId = 麦位上streamId
 */
public final class SocialAudioSoundEvent {
    @Nullable
    private final String streamId;
    private final float level;

    public SocialAudioSoundEvent(@Nullable String streamId, float level) {
        this.streamId = streamId;
        this.level = level;
    }

    public final float getLevel() {
        return this.level;
    }

    @Nullable
    public final String getStreamId() {
        return this.streamId;
    }
}
