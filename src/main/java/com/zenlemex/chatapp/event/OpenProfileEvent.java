package com.zenlemex.chatapp.event;

/**
 * Asks the main page to open a user's profile page.
 */
public class OpenProfileEvent {
    private final String userId;

    public OpenProfileEvent(String userId) {
        // The id of the user whose profile to open.
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
