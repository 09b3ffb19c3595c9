package com.gj.rong.model;

/**
 * The automatic greeting a message is sent with; its id tells the server which greeting it is.
 */
public class AutoGreetContentBean {
    public String id;
}
