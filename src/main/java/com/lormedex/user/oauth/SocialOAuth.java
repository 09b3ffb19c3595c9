package com.lormedex.user.oauth;

import android.app.Activity;

/** Base of the authorisations a screen starts: holds the screen. */
public class SocialOAuth {
    protected final Activity activity;

    /**
     * The screen is kept for this object's whole life, and subclasses reach it through activity.
     */
    public SocialOAuth(Activity activity) {
        this.activity = activity;
    }
}
