package com.gj.rong.model;

/** The voice of an auto-greeting: its url, the downloaded file and its length in seconds. */
public class Audio {
    private String url;
    private String localPath;
    private long duration;

    public String getUrl() {
        return url;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    /** The file of an image greeting. */
    public String getPath() {
        // Prefers the downloaded file and falls back to the url.
        return localPath != null ? localPath : url;
    }

    /**
     * In seconds.
     */
    public long getDuration() {
        return duration;
    }
}
