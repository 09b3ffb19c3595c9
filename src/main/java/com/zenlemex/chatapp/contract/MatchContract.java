/*
 * Declares two nested callback interfaces: MatchPresenter extends BaseView typed to MatchView and
 * receives status changes, auto-pickup results, audio URLs, toasts and request failures, while
 * MatchView extends BasePresenter and is fed loading state, item ids, progress and per-item counts
 * and text.
 */
package com.zenlemex.chatapp.contract;

import android.content.Context;

import com.lormedex.calridex.user.model.AutoPickupVoiceAndTextResponse;
import com.gj.basemodule.base.BasePresenter;
import com.gj.basemodule.base.BaseView;
import com.zenlemex.chatapp.record.model.AudioUrlsBean;

import java.util.List;

import tv.zenlemex.core.network.response.ImSubscribeResponse;

public interface MatchContract {

	interface MatchPresenter extends BaseView<MatchView> {
		void onDestroyView();

		void onStatusChanged(int status);

		void showAutoPickupResult(AutoPickupVoiceAndTextResponse response);

		void playAudioUrls(AudioUrlsBean audioUrlsBean);

		void showToast(String errorMsg);

		/**
		 * Takes the failed ImSubscribeResponse together with an int action, so failures of
		 * different actions share this one callback.
		 */
		void onRequestFailed(ImSubscribeResponse result, int action);

		void dismissDialog();

		Context getContext();
	}

	interface MatchView extends BasePresenter {
		void setLoadingState(int state);

		void setItemIds(List<Integer> itemIds);

		void setProgress(int received, int limit);

		void updateItemCount(int index, int num);

		void updateItemText(int index, String text);

		void showErrorMessage(int code, String msg);
	}
}
