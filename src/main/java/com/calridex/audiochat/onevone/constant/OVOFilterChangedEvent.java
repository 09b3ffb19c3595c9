/*
 * Immutable carrier of one int filter value, fixed by the constructor.
 */
package com.calridex.audiochat.onevone.constant;

public final class OVOFilterChangedEvent {

    private final int filter;

    public OVOFilterChangedEvent(int filter) {
        this.filter = filter;
    }

    public final int getFilter() {
        return filter;
    }
}
