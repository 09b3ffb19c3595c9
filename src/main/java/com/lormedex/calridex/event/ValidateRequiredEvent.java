package com.lormedex.calridex.event;

/**
 * 服务端要求重新做人机验证
 */
public class ValidateRequiredEvent {
}
