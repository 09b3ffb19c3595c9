package com.zenlemex.chatapp.fragments;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.sudui.jiaoyou.R;
import com.zenlemex.chatapp.config.VideoDateFilterConfig;
import com.zenlemex.chatapp.event.OnVideoDateFilterChangeEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * The video-date filter: same city only or everyone; a change is stored and announced.
 */
public class VideoDateFilterWrapperFragment extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        VideoDateFilterConfig config = VideoDateFilterConfig.getInstance();
        // Item order fixes the meaning: index 0 is everyone and index 1 is same city. Both the
        // checked index and which == 1 depend on it.
        return new AlertDialog.Builder(requireContext())
                .setSingleChoiceItems(new CharSequence[]{getString(R.string.video_date_filter_all), getString(R.string.video_date_filter_city)},
                        config.isSameCity() ? 1 : 0, (dialog, which) -> {
                            // The setting is stored before the event is posted, so listeners that
                            // read VideoDateFilterConfig see the new value. Picking the current
                            // choice still posts the event.
                            config.setSameCity(which == 1);
                            EventBus.getDefault().post(new OnVideoDateFilterChangeEvent());
                            dialog.dismiss();
                        })
                .create();
    }
}
