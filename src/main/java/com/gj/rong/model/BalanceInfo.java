package com.gj.rong.model;

/** The user's coin balance. */
public class BalanceInfo {
    /**
     * Kept as text, as the server sends it.
     */
    public String balance;

    public BalanceInfo() {
    }

    public BalanceInfo(String balance) {
        this.balance = balance;
    }
}
