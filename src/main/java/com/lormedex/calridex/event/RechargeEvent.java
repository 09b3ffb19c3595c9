package com.lormedex.calridex.event;

/**
 * 打开充值页
 */
public class RechargeEvent {
}
