package com.zenlemex.chatapp.dynamic.publish;

import android.content.Context;

import com.zenlemex.chatapp.friends.model.AlbumBean;

import java.util.List;

/**
 * Publishes a dynamic: uploads its video (with cover) or its pictures, then posts it. Publishing
 * comes with the dynamics issue; until then every publish reports failure to its callback.
 */
public final class DynamicPublisher {

    private static final DynamicPublisher INSTANCE = new DynamicPublisher();

    public interface PublishCallback {
        void onSuccess();

        void onImageFailed(String content, List<AlbumBean> albumBeans);

        void onVideoFailed(String videoPath, String coverPath);
    }

    public static DynamicPublisher getInstance() {
        return INSTANCE;
    }

    public void publishVideo(Context context, String videoPath, String coverPath, String content, PublishCallback callback) {
        callback.onVideoFailed(videoPath, coverPath);
    }

    public void publishImages(Context context, List<AlbumBean> albums, String content, PublishCallback callback) {
        callback.onImageFailed(content, albums);
    }

    /** Drops uploads in progress (none while publishing is not there). */
    public void release() {
    }
}
