package com.zenlemex.chatapp.match;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.zenlemex.chatapp.match.model.FemaleWorkbenchBean;

/**
 * State of the female video-date page: whether video dates are open, her statistics and the
 * error codes to show. The dating issue loads them; until then nothing is emitted.
 */
public class VideoDateSettingViewModel extends ViewModel {

    private final MutableLiveData<Boolean> videoDateStatus = new MutableLiveData<>();
    private final MutableLiveData<Integer> errorCode = new MutableLiveData<>();
    private final MutableLiveData<FemaleWorkbenchBean> statistics = new MutableLiveData<>();

    public LiveData<Boolean> getVideoDateStatus() {
        return videoDateStatus;
    }

    public LiveData<Integer> getErrorCode() {
        return errorCode;
    }

    public LiveData<FemaleWorkbenchBean> getStatistics() {
        return statistics;
    }

    /** Reloads the video date status (dating issue). */
    public void refreshStatus() {
    }

    /** Loads the statistics (dating issue). */
    public void fetchStatistics() {
    }
}
