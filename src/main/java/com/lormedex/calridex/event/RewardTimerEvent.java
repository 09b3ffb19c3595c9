package com.lormedex.calridex.event;

/**
 * 奖励计时到点：主页把待展示的红包插到弹窗队列最前面
 */
public class RewardTimerEvent {
}
