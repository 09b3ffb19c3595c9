package com.zenlemex.chatapp.match;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Video date and speed-date switches of the female video-date page. Speed dating is 1 when on,
 * 0 when off; the dating issue sends the switch to the server.
 */
public class VideoDateViewModel extends ViewModel {

    private final MutableLiveData<Boolean> videoDateStatus = new MutableLiveData<>();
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
        speedDateStatus.setValue(status != null && status == 1 ? 0 : 1);
    }
}
