package com.lormedex.calridex.live.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.lormedex.calridex.R;

/**
 * The live home: the hot and the follow anchor lists under two tabs.
 */
public class LiveFragment extends Fragment {

    public static final String PATH = "/livefragment/LiveFragment";

    /**
     * The route group of this fragment; arouter-compiler takes no androidx fragment, so the app adds
     * the group itself after ARouter.init.
     */
    public static final IRouteGroup ROUTE_GROUP = atlas ->
            atlas.put(PATH, RouteMeta.build(RouteType.FRAGMENT, LiveFragment.class, PATH, "livefragment", null, -1, Integer.MIN_VALUE));

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_home, container, false);
        view.findViewById(R.id.tvLiveHot).setOnClickListener(v -> show(new MainHotFragment()));
        view.findViewById(R.id.tvLiveFollow).setOnClickListener(v -> show(new MainFollowFragment()));
        if (savedInstanceState == null) {
            show(new MainHotFragment());
        }
        return view;
    }

    private void show(Fragment fragment) {
        getChildFragmentManager().beginTransaction().replace(R.id.flLiveContent, fragment).commitNow();
    }
}
