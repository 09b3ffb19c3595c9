package com.zenlemex.chatapp.friends.otheruser.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sudui.jiaoyou.R;
import com.zenlemex.chatapp.friends.model.OtherUserBean;
import com.zenlemex.chatapp.model.FamilyDetailModel;
import com.zenlemex.chatapp.model.MyGiftModel;

import java.util.List;

/** The body of a profile: signature, labels, received gifts and family. */
public class OthersProfileFragment extends Fragment {

    private TextView signatureText;
    private TextView labelsText;
    private TextView giftsText;
    private TextView familyText;

    public static OthersProfileFragment newInstance() {
        return new OthersProfileFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_others_profile, container, false);
        signatureText = view.findViewById(R.id.tvProfileSignature);
        labelsText = view.findViewById(R.id.tvProfileLabels);
        giftsText = view.findViewById(R.id.tvProfileGifts);
        familyText = view.findViewById(R.id.tvProfileFamily);
        return view;
    }

    public void setUserBean(OtherUserBean user) {
        // Ignored before onCreateView or with no user.
        if (signatureText != null && user != null) signatureText.setText(user.signature);
    }

    public void setGifts(List<MyGiftModel> gifts) {
        // Before the view exists the gifts are dropped; nothing keeps them for later.
        if (giftsText == null) return;
        StringBuilder text = new StringBuilder();
        for (MyGiftModel gift : gifts) {
            // Each gift reads "name xN" plus two spaces, e.g. "Rose x3  Ring x1"; trim removes the
            // trailing spaces.
            text.append(gift.giftName).append(" x").append(gift.num).append("  ");
        }
        giftsText.setText(text.toString().trim());
    }

    public void setLabels(List<String> labels, String labelInfo) {
        // Labels joined with " · ", e.g. "a · b"; an empty list gives empty text.
        if (labelsText != null) labelsText.setText(TextUtils.join(" · ", labels));
    }

    public void setFamily(FamilyDetailModel family) {
        if (familyText != null) familyText.setText(family.name);
    }
}
