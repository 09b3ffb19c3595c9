package com.lormedex.calridex;

/**
 * Asks the main screen to show the dynamics.
 */
public class OnJump2DynamicEvent {
}
