package com.gj.rong.model;

/**
 * The chat settings of a private conversation, as the server gives them.
 */
public class ChatInfo {
    /** Whether the customer-service recharge tip has been shown (1) or not (0). */
    public int serviceShownRecharge;
}
