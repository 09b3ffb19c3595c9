package com.zenlemex.chatapp.event;

/**
 * Publish a video dynamic: the video, its cover and the text.
 */
public class PublishDynamicEvent {
    private final String videoPath;
    private final String coverPath;
    /**
     * Text of the dynamic.
     */
    private final String content;

    public PublishDynamicEvent(String videoPath, String coverPath, String content) {
        this.videoPath = videoPath;
        // May be null; DynamicUploadManager's retry passes null.
        this.coverPath = coverPath;
        this.content = content;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public String getContent() {
        return content;
    }
}
