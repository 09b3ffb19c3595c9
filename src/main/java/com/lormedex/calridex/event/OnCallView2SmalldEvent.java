package com.lormedex.calridex.event;

/** Asks the running call screen to shrink into the small floating window. */
public class OnCallView2SmalldEvent {
}
