package com.lormedex.calridex.event;

/** The one-minute video-date reward was turned on or off in the config. */
public class OneMinuteRewardChangedEvent {
}
