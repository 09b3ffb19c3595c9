/*
 * Stand-in for the Tencent UGC (short video) SDK's licence entry (com.tencent.ugc): the served
 * LiteAV SDK needs native libraries. A licence stand-in: it refuses every licence, so the
 * licence stays "not valid" whatever url and key are given.
 */
package com.tencent.ugc;

import android.content.Context;

public class TXUGCBase {

    private static final TXUGCBase INSTANCE = new TXUGCBase();

    private volatile String licenceUrl;
    private volatile String licenceKey;
    private volatile boolean licenceValid;

    private TXUGCBase() {
    }

    public static TXUGCBase getInstance() {
        return INSTANCE;
    }

    /** Records the licence; none is ever accepted, so the state stays not valid. */
    public void setLicence(Context context, String url, String key) {
        licenceUrl = url;
        licenceKey = key;
        licenceValid = false;
    }
}
