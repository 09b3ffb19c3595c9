package com.zenlemex.chatapp.friends.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import com.gj.basemodule.api.ApiManager;
import com.gj.basemodule.api.ApiUrls;
import com.gj.basemodule.base.BaseKotlinFragment;
import com.gj.basemodule.observer.ResultObserver;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sudui.jiaoyou.R;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.zenlemex.chatapp.event.OnLikeCountChangeEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.zenlemex.core.util.AppContextUtil;

/**
 * One page of the dating tab: the users the server matches for this tab's type (mfMatchList).
 * Tapping a user likes them (mfLove); the like count that comes back goes out as
 * OnLikeCountChangeEvent.
 */
public class MakeFriendMatchFragment extends BaseKotlinFragment {

    private static final String KEY_TYPE = "type";

    /**
     * Holds the uid of each row at the same index as the adapter's rows. Both are cleared and
     * refilled together in show().
     */
    private final List<String> uids = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView tvEmpty;

    public static MakeFriendMatchFragment newInstance(int type) {
        MakeFriendMatchFragment fragment = new MakeFriendMatchFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_make_friend_match;
    }

    @Override
    protected void initWidgets() {
        ListView listView = mRootView.findViewById(R.id.lvMatch);
        tvEmpty = mRootView.findViewById(R.id.tvMatchEmpty);
        adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(adapter);
        listView.setEmptyView(tvEmpty);
        // position indexes uids, which works because both lists are in the same order.
        listView.setOnItemClickListener((parent, view, position, id) -> like(uids.get(position)));
    }

    @Override
    protected void initData(@Nullable Bundle bundle) {
        load();
    }

    @Override
    public void onTabClickAgain() {
        load();
    }

    private void load() {
        Map<String, String> params = new HashMap<>();
        // Without arguments the type is sent as "0".
        params.put(KEY_TYPE, String.valueOf(getArguments() == null ? 0 : getArguments().getInt(KEY_TYPE)));
        ApiManager.getInstance().post(ApiUrls.mfMatchList, params)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getViewLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResultObserver<JsonElement>() {
                    @Override
                    public void onNext(JsonElement data) {
                        show(data.getAsJsonObject());
                    }
                });
    }

    private void show(JsonObject data) {
        // Cleared before refilling, so a reload replaces the list instead of appending to it.
        uids.clear();
        List<String> rows = new ArrayList<>();
        // Each item is read for uid, nickname and age; the response must have a "list" array.
        for (JsonElement item : data.getAsJsonArray("list")) {
            JsonObject user = item.getAsJsonObject();
            uids.add(user.get("uid").getAsString());
            rows.add(getString(R.string.make_friend_user_row, user.get("nickname").getAsString(), user.get("age").getAsInt()));
        }
        adapter.clear();
        adapter.addAll(rows);
        // The empty text is set only once a result has arrived.
        tvEmpty.setText(R.string.make_friend_match_empty);
        // The list response may leave out likeCount; then no count event is posted.
        if (data.has("likeCount")) {
            EventBus.getDefault().post(new OnLikeCountChangeEvent(data.get("likeCount").getAsInt()));
        }
    }

    private void like(String uid) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        ApiManager.getInstance().post(ApiUrls.mfLove, params)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getViewLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResultObserver<JsonElement>() {
                    @Override
                    public void onNext(JsonElement data) {
                        AppContextUtil.showToast(R.string.make_friend_liked);
                        // A like response is read for likeCount every time.
                        EventBus.getDefault().post(new OnLikeCountChangeEvent(data.getAsJsonObject().get("likeCount").getAsInt()));
                    }
                });
    }
}
