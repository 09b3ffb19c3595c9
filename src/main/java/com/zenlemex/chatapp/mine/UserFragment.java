package com.zenlemex.chatapp.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.gj.basemodule.image.ImageLoader;
import com.gj.basemodule.model.UserInfoConfig;
import com.sudui.jiaoyou.R;
import com.zenlemex.chatapp.mine.setting.MsgSettingsActivity;

/**
 * The "me" tab: the user's avatar, nickname and id from UserInfoConfig, and the entries to the
 * user's pages. The main page calls refreshData when the tab is shown.
 */
public class UserFragment extends Fragment {

    /**
     * Set in onCreateView; refreshData takes a non-null nicknameView to mean all three views
     * exist.
     */
    private ImageView avatarView;
    private TextView nicknameView;
    private TextView idView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me_chat, container, false);
        avatarView = view.findViewById(R.id.ivMeAvatar);
        nicknameView = view.findViewById(R.id.tvMeNickname);
        idView = view.findViewById(R.id.tvMeId);
        view.findViewById(R.id.tvMeMsgSettings).setOnClickListener(
                v -> startActivity(new Intent(requireContext(), MsgSettingsActivity.class)));
        view.findViewById(R.id.tvMeGifts).setOnClickListener(
                v -> com.lormedex.calridex.social.activity.UserGiftsActivity.actionStart(requireContext()));
        view.findViewById(R.id.tvMeDeleteAccount).setOnClickListener(
                v -> com.zenlemex.chatapp.activity.DeleteAccountAcitivity.actionStart(requireContext()));
        // The hidden developer screen: a long press on the id (it closes itself unless debugging is on).
        view.findViewById(R.id.tvMeId).setOnLongClickListener(v -> {
            startActivity(new Intent(requireContext(), com.zenlemex.chatapp.mine.setting.SettingDevActivity.class));
            // Returning true consumes the long press, so no click follows it.
            return true;
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume picks up profile changes made on other screens.
        refreshData();
    }

    public void refreshData() {
        // Called by the main page before the view exists, this does nothing; onResume fills the
        // views later.
        if (nicknameView == null) {
            return;
        }
        UserInfoConfig user = UserInfoConfig.getInstance();
        nicknameView.setText(user.nickname);
        // With no id the line stays empty rather than showing the format with a blank id.
        idView.setText(TextUtils.isEmpty(user.id) ? "" : getString(R.string.me_id_format_chat, user.id));
        if (!TextUtils.isEmpty(user.headPic)) {
            // The default picture serves as both placeholder and error image.
            ImageLoader.getInstance().loadImage(requireContext(), avatarView, user.headPic, R.drawable.bg_user_default, R.drawable.bg_user_default);
        } else {
            // Reset explicitly, so a previous avatar does not stay after headPic is cleared.
            avatarView.setImageResource(R.drawable.bg_user_default);
        }
    }
}
