package com.zenlemex.chatapp.mine;

import com.gj.basemodule.api.ApiManager;
import com.gj.basemodule.api.ApiUrls;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenlemex.chatapp.friends.model.AlbumBean;

import java.util.Collections;
import java.util.List;

import io.reactivex.Observable;

/**
 * A user's album (the make-friend gallery).
 */
public final class MatchAlbumRepository {

    private static final MatchAlbumRepository INSTANCE = new MatchAlbumRepository();

    public static MatchAlbumRepository getInstance() {
        return INSTANCE;
    }

    /**
     * Every call posts a new request and nothing is cached; the body has to be a JSON array of
     * albums or the map step fails the stream.
     */
    public Observable<List<AlbumBean>> getAlbumList(String uid) {
        return ApiManager.getInstance()
                .post(ApiUrls.mfGalleryList, Collections.singletonMap("uid", uid))
                .map(data -> new Gson().<List<AlbumBean>>fromJson(data, new TypeToken<List<AlbumBean>>() {
                }.getType()));
    }
}
