package com.gj.rong.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gj.basemodule.common.Constants;
import com.gj.rong.R;
import com.gj.rong.bean.RongModel;

/** The chat's "more" sheet: the user's profile and report. */
public class UserMoreInfoBottomDialog extends DialogFragment {

    public static UserMoreInfoBottomDialog newInstance(String uid, String nickname, RongModel model) {
        UserMoreInfoBottomDialog dialog = new UserMoreInfoBottomDialog();
        Bundle args = new Bundle();
        args.putString("uid", uid);
        args.putString("nickname", nickname);
        args.putParcelable("model", model);
        dialog.setArguments(args);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        String uid = requireArguments().getString("uid");
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        TextView profile = new TextView(requireContext());
        profile.setText(R.string.chat_more_profile);
        profile.setOnClickListener(v -> {
            dismiss();
            ARouter.getInstance().build("/chat/OtherInfoActivity").withString("USER_ID", uid).navigation();
        });
        TextView report = new TextView(requireContext());
        report.setText(R.string.chat_more_report);
        report.setOnClickListener(v -> {
            dismiss();
            ARouter.getInstance().build("/chat/ReportActivity").withString("report_type", Constants.COMMON_REPORT_TYPE_USER)
                    .withString("uid", uid).navigation();
        });
        root.addView(profile);
        root.addView(report);
        return root;
    }
}
