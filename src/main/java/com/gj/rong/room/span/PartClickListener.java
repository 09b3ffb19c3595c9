package com.gj.rong.room.span;

import com.gj.rong.message.MessageJumpInfo;

/** A tap on a clickable part of a message text. */
public interface PartClickListener {
    /**
     * info is the jump entry whose value was tapped, as passed to build.
     */
    void onClick(MessageJumpInfo info);
}
