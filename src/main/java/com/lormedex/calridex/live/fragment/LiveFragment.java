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
import com.lormedex.calridex.fragments.HomeTagFragment;
import com.lormedex.calridex.home.fragment.HomeNewFragment;
import com.lormedex.calridex.home.fragment.HomeRecommendFragment;
import com.lormedex.calridex.home.fragment.HomeSocialFunFragment;
import com.lormedex.calridex.home.fragment.HomeSocialGameFragmentTheme8;

/**
 * The live home: the hot and the follow anchor lists under two tabs.
 */
public class LiveFragment extends Fragment {

    /**
     * Route key for ROUTE_GROUP. Its first path segment matches the group name "livefragment"
     * passed to RouteMeta.build.
     */
    public static final String PATH = "/livefragment/LiveFragment";
    /** The tag of the tag tab's list. */
    public static final String TAG_SING = "sing";

    /**
     * The route group of this fragment; arouter-compiler takes no androidx fragment, so the app adds
     * the group itself after ARouter.init.
     */
    public static final IRouteGroup ROUTE_GROUP = atlas ->
            atlas.put(PATH, RouteMeta.build(RouteType.FRAGMENT, LiveFragment.class, PATH, "livefragment", null, -1, Integer.MIN_VALUE));

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view itself and the framework
        // attaches it.
        View view = inflater.inflate(R.layout.fragment_live_home, container, false);
        // Each tap builds a new list fragment and replaces the shown one, so the old list's scroll
        // and data are dropped.
        view.findViewById(R.id.tvLiveHot).setOnClickListener(v -> show(new MainHotFragment()));
        view.findViewById(R.id.tvLiveFollow).setOnClickListener(v -> show(new MainFollowFragment()));
        // The other lists; an empty one offers to go to the hot list.
        view.findViewById(R.id.tvLiveRecommend).setOnClickListener(v -> show(new HomeRecommendFragment()));
        view.findViewById(R.id.tvLiveNew).setOnClickListener(v -> {
            HomeNewFragment list = HomeNewFragment.getInstance();
            // An empty list's go-hot button swaps in a fresh hot list through this fragment.
            list.setGoHotClickListener(this::showHot);
            show(list);
        });
        view.findViewById(R.id.tvLiveTag).setOnClickListener(v -> {
            HomeTagFragment list = HomeTagFragment.newInstance(TAG_SING);
            list.setGoHotClickListener(this::showHot);
            show(list);
        });
        view.findViewById(R.id.tvLiveFun).setOnClickListener(v -> {
            HomeSocialFunFragment list = HomeSocialFunFragment.newInstance();
            list.setGoHotClickListener(this::showHot);
            show(list);
        });
        view.findViewById(R.id.tvLiveGame).setOnClickListener(v -> {
            HomeSocialGameFragmentTheme8 list = HomeSocialGameFragmentTheme8.newInstance();
            list.setGoHotClickListener(this::showHot);
            show(list);
        });
        // Going live: the anchor's own room (its user id) on the go-live page.
        view.findViewById(R.id.tvGoLive).setOnClickListener(v -> com.lormedex.calridex.live.activities.ReadyToLiveActivity.start(
                requireContext(), com.gj.basemodule.model.UserInfoConfig.getInstance().id, false, false, false));
        // Only on first creation. After recreation the child FragmentManager restores the last
        // shown list, and replacing it here would discard that.
        if (savedInstanceState == null) {
            show(new MainHotFragment());
        }
        return view;
    }

    private void showHot() {
        show(new MainHotFragment());
    }

    private void show(Fragment fragment) {
        // commitNow applies the replace before show returns. It adds no back-stack entry, so Back
        // never steps through earlier lists.
        getChildFragmentManager().beginTransaction().replace(R.id.flLiveContent, fragment).commitNow();
    }
}
