package com.lormedex.calridex.live.ui.livebox;

import android.os.SystemClock;

/** Seconds since start() (0 when stopped): the box queue measures how long boxes waited with it. */
class LiveBoxTimeCounter {

    /**
     * -1 marks stopped, since elapsedRealtime is never negative.
     */
    private long startedAt = -1;

    boolean isStarted() {
        return startedAt >= 0;
    }

    void start() {
        // elapsedRealtime keeps counting through deep sleep and ignores wall-clock changes.
        startedAt = SystemClock.elapsedRealtime();
    }

    void stop() {
        startedAt = -1;
    }

    long getTime() {
        // Whole seconds, truncated: 2999 ms gives 2.
        return isStarted() ? (SystemClock.elapsedRealtime() - startedAt) / 1000 : 0;
    }
}
