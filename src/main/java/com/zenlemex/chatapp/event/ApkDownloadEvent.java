package com.zenlemex.chatapp.event;

/**
 * Posted by the update page once the new APK has been downloaded; the main page installs it.
 */
public class ApkDownloadEvent {
    private final String filePath;

    public ApkDownloadEvent(String filePath) {
        // The path of the downloaded APK.
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }
}
