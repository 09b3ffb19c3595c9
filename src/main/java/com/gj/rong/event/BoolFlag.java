/*
 * Mutable holder for one public boolean flag, which defaults to false.
 */
package com.gj.rong.event;

public class BoolFlag {
    public boolean flag;

    public BoolFlag() {
        this(false);
    }

    public BoolFlag(boolean flag) {
        this.flag = flag;
    }
}
