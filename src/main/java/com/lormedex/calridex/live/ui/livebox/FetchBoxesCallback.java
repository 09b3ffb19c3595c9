package com.lormedex.calridex.live.ui.livebox;

import com.lormedex.calridex.live.model.LiveBoxBean;

import java.util.List;

/** The answer to fetching a room's boxes again. */
public interface FetchBoxesCallback {
    /**
     * Called with the room's boxes when fetching them again succeeds.
     */
    void onBoxesFetched(List<LiveBoxBean> boxes);

    /**
     * Carries the failed request's error code and message.
     */
    void onFetchFailed(int errorCode, String message);
}
