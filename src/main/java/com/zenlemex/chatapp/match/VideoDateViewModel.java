package com.zenlemex.chatapp.match;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.gj.basemodule.api.ApiManager;
import com.gj.basemodule.api.ApiUrls;
import com.gj.rong.network.ErrorHandlingObserver;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import tv.zenlemex.core.network.exception.ApiException;

/**
 * Video date and speed-date switches of the female video-date page. Speed dating is 1 when on,
 * 0 when off; a switch goes to the server (mfDatingSwitch) and the state it answers is shown.
 */
public class VideoDateViewModel extends ViewModel {

    /** mfDatingSwitch types. */
    public static final int TYPE_VIDEO_DATE = 1;
    public static final int TYPE_SPEED_DATE = 2;

    private final MutableLiveData<Boolean> videoDateStatus = new MutableLiveData<>();
    /**
     * Starts at 0 (off), so the first toggle asks to turn it on.
     */
    private final MutableLiveData<Integer> speedDateStatus = new MutableLiveData<>(0);
    private final MutableLiveData<Integer> errorCode = new MutableLiveData<>();

    public LiveData<Boolean> getVideoDateStatus() {
        return videoDateStatus;
    }

    public LiveData<Integer> getSpeedDateStatus() {
        return speedDateStatus;
    }

    public LiveData<Integer> getErrorCode() {
        return errorCode;
    }

    /** Turns speed dating on when off and off when on. */
    public void toggleSpeedDate() {
        Integer status = speedDateStatus.getValue();
        // No value or anything but 1 counts as off, so the toggle then asks for on.
        setSwitch(TYPE_SPEED_DATE, status == null || status != 1);
    }

    /** Turns video dates on or off. */
    public void setVideoDate(boolean open) {
        setSwitch(TYPE_VIDEO_DATE, open);
    }

    private void setSwitch(int type, boolean open) {
        Map<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(type));
        // The server takes "1" for on and "0" for off.
        params.put("status", open ? "1" : "0");
        ApiManager.getInstance().post(ApiUrls.mfDatingSwitch, params)
                .subscribe(new ErrorHandlingObserver<JsonElement>() {
                    @Override
                    public void onNext(JsonElement data) {
                        JsonObject status = data.getAsJsonObject();
                        videoDateStatus.setValue(status.get("videoDateStatus").getAsInt() == 1);
                        speedDateStatus.setValue(status.get("speedDateStatus").getAsInt());
                    }

                    @Override
                    protected boolean onApiFailed(ApiException e) {
                        // On failure the shown states stay as they were; only the error code is
                        // set.
                        errorCode.setValue(e.getCode());
                        return super.onApiFailed(e);
                    }
                });
    }
}
