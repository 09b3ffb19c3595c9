package com.zenlemex.chatapp.friends.otheruser.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.gj.basemodule.image.ImageLoader;
import com.gj.basemodule.utils.UserInfoUtil;
import com.sudui.jiaoyou.R;
import com.zenlemex.chatapp.dynamic.model.DynamicExtraBean;
import com.zenlemex.chatapp.friends.model.Angel;
import com.zenlemex.chatapp.friends.model.FamiliarRankBean;
import com.zenlemex.chatapp.friends.model.OtherUserBean;

/** The top of a profile: picture, name, age and id, the user's guardian angel, levels and closest friends. */
public class OtherUserHeaderFragment extends Fragment {

    private String userId;
    /**
     * Starts true; nothing in this class changes it but setNeedRefresh.
     */
    private boolean needRefresh = true;
    private TextView nameText;
    private TextView infoText;
    private TextView angelText;
    private TextView extraText;
    private ImageView headImage;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_other_user_header, container, false);
        nameText = view.findViewById(R.id.tvHeaderName);
        infoText = view.findViewById(R.id.tvHeaderInfo);
        angelText = view.findViewById(R.id.tvHeaderAngel);
        extraText = view.findViewById(R.id.tvHeaderExtra);
        headImage = view.findViewById(R.id.ivHeaderPic);
        return view;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isNeedRefresh() {
        return needRefresh;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    public void setUserBean(OtherUserBean user) {
        // Views exist only after onCreateView; a call before that, or with no user, does nothing.
        if (nameText == null || user == null) return;
        nameText.setText(UserInfoUtil.getName(user.nickname, user.remark, null));
        infoText.setText(getString(R.string.other_user_info_line, user.age, user.id));
        ImageLoader.getInstance().loadImage(requireContext(), headImage, user.headPic);
    }

    public void setAngelInfo(Angel angel) {
        // Does nothing before the view exists.
        if (angelText == null) return;
        // Hidden both for no angel and for one whose isNull() is true; the text is set only when
        // shown.
        angelText.setVisibility(angel == null || angel.isNull() ? View.GONE : View.VISIBLE);
        if (angel != null && !angel.isNull()) angelText.setText(getString(R.string.other_user_angel, angel.getNickname()));
    }

    public void setExtraInfo(DynamicExtraBean extra) {
        // With no extra the old text stays.
        if (extraText == null || extra == null) return;
        StringBuilder text = new StringBuilder();
        // The levels line appears only when isHaveLevel() is true; otherwise the friends line
        // stands alone.
        if (extra.isHaveLevel()) text.append(getString(R.string.other_user_levels, extra.getCharmLevel(), extra.getWealthLevel()));
        if (!extra.getIntimacy().isEmpty()) {
            StringBuilder names = new StringBuilder();
            for (FamiliarRankBean friend : extra.getIntimacy()) {
                // Names joined with ", ", e.g. "A, B, C".
                names.append(names.length() == 0 ? "" : ", ").append(friend.getNickname());
            }
            // Newline only after a levels line, so the text never starts with a blank line.
            text.append(text.length() == 0 ? "" : "\n").append(getString(R.string.other_user_friends, names));
        }
        // With neither part the text is empty, which clears the view.
        extraText.setText(text);
    }
}
