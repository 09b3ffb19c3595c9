package com.zenlemex.chatapp.match;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.gj.basemodule.api.ApiManager;
import com.gj.basemodule.api.ApiUrls;
import com.gj.rong.network.ErrorHandlingObserver;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.zenlemex.chatapp.match.model.FemaleWorkbenchBean;

import java.util.HashMap;

import tv.zenlemex.core.network.exception.ApiException;

/**
 * State of the female video-date page: whether video dates are open (mfDatingInfo), her
 * statistics (getMfStatistics) and the error codes to show.
 */
public class VideoDateSettingViewModel extends ViewModel {

    /**
     * Holds no value before the first answer, so observers get nothing until then.
     */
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

    /** Reloads the video date status. */
    public void refreshStatus() {
        load(ApiUrls.mfDatingInfo, false);
    }

    /** Loads the statistics (and the status with them). */
    public void fetchStatistics() {
        load(ApiUrls.getMfStatistics, true);
    }

    private void load(String url, boolean withStatistics) {
        // Both requests send no parameters.
        ApiManager.getInstance().post(url, new HashMap<>())
                .subscribe(new ErrorHandlingObserver<JsonElement>() {
                    @Override
                    public void onNext(JsonElement data) {
                        // Open only when videoDateStatus is 1; any other value means closed. Both
                        // answers must carry this field.
                        videoDateStatus.setValue(data.getAsJsonObject().get("videoDateStatus").getAsInt() == 1);
                        if (withStatistics) {
                            // Statistics are parsed from the same answer, only for
                            // getMfStatistics.
                            statistics.setValue(new Gson().fromJson(data, FemaleWorkbenchBean.class));
                        }
                    }

                    @Override
                    protected boolean onApiFailed(ApiException e) {
                        // Recorded first; the default failure handling still runs.
                        errorCode.setValue(e.getCode());
                        return super.onApiFailed(e);
                    }
                });
    }
}
