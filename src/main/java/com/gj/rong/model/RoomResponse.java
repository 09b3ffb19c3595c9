package com.gj.rong.model;

/** The chat room info of a system conversation. */
public class RoomResponse {
    /**
     * Null when the answer carries no data. IMRepository.fetch still hands back a RoomResponse in
     * that case.
     */
    public GiftResponse data;
}
