package com.gj.rong.event;

/** Asks the private chat to hand on to its video call (posted by the call prompts). */
public class HideGiftPanelEvent {
}
