package com.zenlemex.chatapp.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sudui.jiaoyou.R;
import com.zenlemex.chatapp.data.FamilyRepository;
import com.zenlemex.chatapp.model.FamilyApplyModel;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import tv.zenlemex.core.util.AppContextUtil;

/**
 * The applications to join the user's family (familyApplyList), each accepted or refused
 * (procFamilyApply); the activity's refuse button refuses them all.
 */
public class FamilyApplyFragment extends Fragment {

    private static final int ACCEPT = 1;
    private static final int REFUSE = 2;

    private final CompositeDisposable disposables = new CompositeDisposable();
    private LinearLayout list;
    private TextView empty;

    public static FamilyApplyFragment newInstance() {
        return new FamilyApplyFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_family_apply, container, false);
        list = view.findViewById(R.id.ll_family_apply_list);
        empty = view.findViewById(R.id.tv_family_apply_empty);
        // Fetches as soon as the view exists, with no cached list.
        load();
        return view;
    }

    private void load() {
        disposables.add(FamilyRepository.getInstance().familyApplyList()
                .subscribe(this::show, e -> AppContextUtil.showToast(e.getMessage())));
    }

    private void show(List<FamilyApplyModel> applies) {
        // Redraws the whole list on each load.
        list.removeAllViews();
        for (FamilyApplyModel apply : applies) {
            View row = getLayoutInflater().inflate(R.layout.item_family_apply, list, false);
            ((TextView) row.findViewById(R.id.tv_family_apply_name)).setText(apply.nickname);
            row.findViewById(R.id.tv_family_apply_accept).setOnClickListener(v -> proc(apply.uid, ACCEPT));
            row.findViewById(R.id.tv_family_apply_refuse).setOnClickListener(v -> proc(apply.uid, REFUSE));
            list.addView(row);
        }
        // An empty reply shows the empty text instead of rows.
        empty.setVisibility(applies.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void proc(String uid, int type) {
        Observable<?> request = FamilyRepository.getInstance().procFamilyApply(uid, type);
        // Any successful action reloads the whole list from the server.
        disposables.add(request.subscribe(r -> load(), e -> AppContextUtil.showToast(e.getMessage())));
    }

    /** Refuses all the pending applications. */
    public void refuseApply() {
        // A null uid with type 2 refuses every pending application.
        proc(null, REFUSE);
    }

    @Override
    public void onDestroyView() {
        // Cleared before the view goes, so no reply redraws a dead view.
        disposables.clear();
        super.onDestroyView();
    }
}
