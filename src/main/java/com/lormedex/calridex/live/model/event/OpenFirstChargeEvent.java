package com.lormedex.calridex.live.model.event;

/**
 * 进行首充
 */
public final class OpenFirstChargeEvent {
}
