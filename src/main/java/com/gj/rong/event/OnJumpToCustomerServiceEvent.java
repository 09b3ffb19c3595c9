package com.gj.rong.event;

/**
 * 跳转至客服 event
 *
 */
public final class OnJumpToCustomerServiceEvent {
}
