package com.zenlemex.chatapp.dynamic;

import android.content.Context;

import com.zenlemex.chatapp.event.PublishDynamicEvent;
import com.zenlemex.chatapp.event.PublishDynamicVideoEvent;
import com.zenlemex.chatapp.friends.model.AlbumBean;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * State of the dynamic being published (one at a time): what it is, and whether it is uploading,
 * done or failed. A failed one can be retried, which publishes it again.
 */
public final class DynamicUploadManager {

    public static final int STATE_IDLE = 0;
    public static final int STATE_UPLOADING = 1;
    public static final int STATE_SUCCESS = 2;
    public static final int STATE_FAILED = 3;

    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;

    private static final DynamicUploadManager INSTANCE = new DynamicUploadManager();

    /**
     * Every method is synchronized, so state and the fields that describe the dynamic change
     * together.
     */
    private int state = STATE_IDLE;
    private int type;
    private String videoPath;
    private String content;
    private List<AlbumBean> albums;

    public static DynamicUploadManager getInstance() {
        return INSTANCE;
    }

    /**
     * Clears the image fields, so a retry never mixes an old picture set into a video.
     */
    public synchronized void startVideoUpload(String videoPath, int type) {
        this.type = type;
        this.videoPath = videoPath;
        this.content = null;
        this.albums = null;
        state = STATE_UPLOADING;
    }

    /**
     * Clears videoPath, so the image branch of retry gets only this publish's data.
     */
    public synchronized void startImageUpload(String content, List<AlbumBean> albums, int type) {
        this.type = type;
        this.videoPath = null;
        this.content = content;
        this.albums = albums;
        state = STATE_UPLOADING;
    }

    public synchronized void onUploadSuccess() {
        state = STATE_SUCCESS;
    }

    public synchronized void onUploadFailed() {
        state = STATE_FAILED;
    }

    public synchronized int getState() {
        return state;
    }

    /** Publishes the failed dynamic again; does nothing unless the last one failed. */
    public synchronized void retry(Context context) {
        // Only a failed publish is retried. The state itself is not changed here.
        if (state != STATE_FAILED) {
            return;
        }
        // TYPE_IMAGE posts PublishDynamicVideoEvent, which carries pictures. Any other type is
        // treated as video.
        if (type == TYPE_IMAGE) {
            EventBus.getDefault().post(new PublishDynamicVideoEvent(content, albums));
        } else {
            // The cover is not kept, so a retried video goes out with a null cover.
            EventBus.getDefault().post(new PublishDynamicEvent(videoPath, null, content));
        }
    }

    public synchronized void clear() {
        // Returns to the same state as a new instance.
        state = STATE_IDLE;
        type = 0;
        videoPath = null;
        content = null;
        albums = null;
    }
}
