package com.lormedex.user.oauth;

/** The outcome of an authorisation. */
public class OAuthResult {
    private boolean success;

    /**
     * Same value as isSuccess; false until setSuccess(true).
     */
    public boolean getResult() {
        return success;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
