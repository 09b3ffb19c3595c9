package com.zenlemex.chatapp;

/**
 * The app under Robolectric. Robolectric calls onTerminate after each test (a device never does),
 * and ChatApp's ends in System.exit, which would end the test JVM: it is left out here.
 */
public class TestChatApp extends ChatApp {

    /**
     * Leaves out super.onTerminate, so the System.exit in ChatApp's never runs.
     */
    @Override
    public void onTerminate() {
    }
}
