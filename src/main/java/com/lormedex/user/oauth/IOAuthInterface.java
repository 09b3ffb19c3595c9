package com.lormedex.user.oauth;

import io.reactivex.Observable;

/** A third-party authorisation: whether its app is there, and the authorisation itself. */
public interface IOAuthInterface {
    boolean isAppInstall();

    /**
     * The outcome arrives as an OAuthResult. isAppInstall can be checked before starting.
     */
    Observable<OAuthResult> start();
}
