package com.zenlemex.chatapp.dynamic.publish;

import android.content.Context;
import android.text.TextUtils;

import com.gj.basemodule.api.ApiManager;
import com.gj.basemodule.api.ApiUrls;

import com.zenlemex.chatapp.friends.model.AlbumBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Publishes a dynamic: its video (with cover) or its pictures go to publishMfMoment with the text.
 * There is no upload service on this build, so a picture goes by its url, or by its local path
 * when it has none.
 */
public final class DynamicPublisher {

    private static final DynamicPublisher INSTANCE = new DynamicPublisher();

    /**
     * One container for all publishes. clear() keeps it usable for later ones.
     */
    private final CompositeDisposable uploads = new CompositeDisposable();

    public interface PublishCallback {
        void onSuccess();

        void onImageFailed(String content, List<AlbumBean> albumBeans);

        void onVideoFailed(String videoPath, String coverPath);
    }

    public static DynamicPublisher getInstance() {
        return INSTANCE;
    }

    public void publishVideo(Context context, String videoPath, String coverPath, String content, PublishCallback callback) {
        Map<String, String> params = new HashMap<>();
        // A null text is sent as an empty string.
        params.put("content", content == null ? "" : content);
        // The local video path is sent as videoUrl, since nothing is uploaded first.
        params.put("videoUrl", videoPath);
        params.put("coverUrl", coverPath == null ? "" : coverPath);
        uploads.add(ApiManager.getInstance().post(ApiUrls.publishMfMoment, params)
                .subscribe(json -> callback.onSuccess(), e -> callback.onVideoFailed(videoPath, coverPath)));
    }

    public void publishImages(Context context, List<AlbumBean> albums, String content, PublishCallback callback) {
        List<String> pics = new ArrayList<>();
        if (albums != null) {
            for (AlbumBean album : albums) {
                // An empty url falls back to the local path.
                pics.add(album.url != null && !album.url.isEmpty() ? album.url : album.path);
            }
        }
        Map<String, String> params = new HashMap<>();
        params.put("content", content == null ? "" : content);
        // Comma-joined, for example "a.jpg,b.jpg". No albums give "".
        params.put("pics", TextUtils.join(",", pics));
        uploads.add(ApiManager.getInstance().post(ApiUrls.publishMfMoment, params)
                .subscribe(json -> callback.onSuccess(), e -> callback.onImageFailed(content, albums)));
    }

    /** Drops publishing still in progress. */
    public void release() {
        // Pending callbacks then never run.
        uploads.clear();
    }
}
