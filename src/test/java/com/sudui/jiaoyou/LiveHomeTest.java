package com.sudui.jiaoyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.sudui.jiaoyou.TestSteps.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;
import com.gj.basemodule.cache.AccountManager;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.utils.SpUtil;
import com.lormedex.calridex.android.util.RoomNavigator;
import com.lormedex.calridex.common.CoverReporter;
import com.lormedex.calridex.common.RongCloudUtil;
import com.lormedex.calridex.home.fragment.HomeNewFragment;
import com.lormedex.calridex.home.fragment.HomeRecommendFragment;
import com.lormedex.calridex.home.fragment.HomeSocialGameFragmentTheme8;
import com.lormedex.calridex.home.model.HomeBannerList;
import com.lormedex.calridex.live.activities.LiveActivity;
import com.lormedex.calridex.live.fragment.MainFollowFragment;
import com.lormedex.calridex.live.fragment.MainHotFragment;
import com.lormedex.calridex.main.data.MainTitleType;
import com.lormedex.calridex.model.AnchorBean;
import com.lormedex.user.api.UserLocationApi;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenlemex.chatapp.activity.ChatMainActivity;
import com.zenlemex.chatapp.friends.fragments.HomeTopFragment;
import com.zenlemex.chatapp.friends.fragments.MaleFriendsFragment;
import com.zenlemex.login.http.LoginRepository;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LiveHomeTest {

    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = new BackendServer(0);
        System.setProperty("app.server.domain", "127.0.0.1:" + backend.start());
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    private static String login(String phone) throws Exception {
        // The protocol flag, logged-in state and user id are set in the app's own stores so the
        // screens built afterwards see this user as logged in.
        SpUtil.putString(RuntimeEnvironment.getApplication(), "COMMON_PROTOCOL_CHECK", "1");
        String uid = TestSteps.login(backend, phone);
        AccountManager.getInstance().setLoggedIn(true);
        UserInfoConfig.getInstance().updateUserId(uid);
        return uid;
    }

    /** Lays the list out so that its rows (and the covers shown) exist. */
    private static RecyclerView laidOut(RecyclerView list) {
        // Rows exist only after layout, so an exact 1080×1920 measure and layout creates the rows
        // that fit. getChildAt and the cover reporter need them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static <T extends Fragment> T shown(LiveActivity live, Class<T> type) throws InterruptedException {
        // The tab pages live in the child fragment managers of the activity's fragments, so the
        // search goes one level down. A match needs a view, and if several match, the last one
        // found is returned.
        AtomicReference<T> found = new AtomicReference<>();
        await(() -> {
            for (Fragment host : live.getSupportFragmentManager().getFragments()) {
                for (Fragment f : host.getChildFragmentManager().getFragments()) {
                    if (type.isInstance(f) && f.getView() != null) found.set(type.cast(f));
                }
            }
            return found.get() != null;
        });
        return found.get();
    }

    @Test
    public void liveCardOpensHotListPagesReportsCoversAndTapsGoToTheRoom() throws Exception {
        login("13800001201");
        RongCloudUtil.INSTANCE.init(RuntimeEnvironment.getApplication());
        LoginRepository.getInstance().getMyInfo().subscribe();
        LoginRepository.getInstance().getConfig().subscribe();
        // The main page reads the chat token and the business tabs while it builds, so both must
        // be loaded before ChatMainActivity is set up.
        await(() -> UserInfoConfig.getInstance().ryToken != null
                && !com.zenlemex.login.model.MFConfig.getInstance().businessTabs.isEmpty());
        ChatMainActivity main = Robolectric.buildActivity(ChatMainActivity.class).setup().get();
        // findFirst().get() throws if the friends tab is not among the main page's fragments.
        MaleFriendsFragment tab = (MaleFriendsFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MaleFriendsFragment).findFirst().get();
        AtomicReference<HomeTopFragment> top = new AtomicReference<>();
        await(() -> {
            for (Fragment f : tab.getChildFragmentManager().getFragments()) {
                if (f instanceof HomeTopFragment && f.getView() != null) top.set((HomeTopFragment) f);
            }
            return top.get() != null;
        });

        // the friends tab's live card opens the live home when the user config does not hide live
        UserInfoConfig.getInstance().hideLive = false;
        top.get().requireView().findViewById(R.id.rlDate).performClick();
        // The live home is only recorded as started, so it is built from the recorded intent to
        // keep the same extras.
        Intent intent = shadowOf(top.get().requireActivity()).getNextStartedActivity();
        assertEquals(LiveActivity.class.getName(), intent.getComponent().getClassName());
        LiveActivity live = Robolectric.buildActivity(LiveActivity.class, intent).setup().get();

        // the hot list shows the stand-in's anchors, 20 a page; load-more brings the other 5
        MainHotFragment hot = shown(live, MainHotFragment.class);
        RecyclerView list = hot.requireView().findViewById(R.id.recyclerView);
        await(() -> list.getAdapter().getItemCount() == 20);
        assertEquals(20, list.getAdapter().getItemCount());
        ((SmartRefreshLayout) hot.requireView().findViewById(R.id.refreshLayout)).autoLoadmore();
        await(() -> list.getAdapter().getItemCount() == 25);
        assertEquals(25, list.getAdapter().getItemCount());

        // the covers shown reach the stand-in
        new CoverReporter(laidOut(list), "hot").reportAfterInit();
        // Advances the main looper by 300 ms so a report that reportAfterInit posts with a delay
        // gets to run.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        await(() -> !backend.live.coverReports.isEmpty());
        // Only the first report is checked, and only that it includes anchor 501001.
        assertTrue(backend.live.coverReports.get(0).get("ids").contains("501001"));

        // a tap on an anchor asks RoomNavigator for that room
        ARouter.getInstance().addRouteGroup(atlas -> atlas.put(RoomNavigator.LIVE_ROOM_PATH,
                RouteMeta.build(RouteType.ACTIVITY, Activity.class, RoomNavigator.LIVE_ROOM_PATH, "live", null, -1, Integer.MIN_VALUE)));
        // ARouter needs a route for the room path to build an intent. Child 2 is the third row,
        // and its tap must carry rid 1003 and that anchor's head picture.
        laidOut(list).getChildAt(2).performClick();
        ShadowLooper.idleMainLooper();
        Intent room = shadowOf(live).getNextStartedActivity();
        assertEquals("1003", room.getStringExtra("rid"));
        assertEquals("http://127.0.0.1/anchor/1003.png", room.getStringExtra("headPic"));
    }

    @Test
    public void followListShowsTheFollowedAnchor() throws Exception {
        String uid = login("13800001202");
        backend.live.follow(uid, 1007);
        LiveActivity live = Robolectric.buildActivity(LiveActivity.class).setup().get();
        shown(live, MainHotFragment.class);
        live.findViewById(R.id.tvLiveFollow).performClick();
        MainFollowFragment follow = shown(live, MainFollowFragment.class);
        RecyclerView list = follow.requireView().findViewById(R.id.recyclerView);
        // More than 3 items means the two titles plus at least one followed and one recommended
        // anchor.
        await(() -> list.getAdapter().getItemCount() > 3);
        List<?> items = ((me.drakeet.multitype.MultiTypeAdapter) list.getAdapter()).getItems();
        // followed anchors under the first title, then the recommended ones under the second
        assertEquals(0, ((MainTitleType) items.get(0)).getType());
        assertEquals(1007, ((AnchorBean) items.get(1)).rid);
        assertEquals(1, ((MainTitleType) items.get(2)).getType());
    }

    @Test
    public void newAndGameTabsListTheStandInsAnchors() throws Exception {
        login("13800001203");
        LiveActivity live = Robolectric.buildActivity(LiveActivity.class).setup().get();
        shown(live, MainHotFragment.class);
        // the new list: its title, then the latest anchor to go on air first
        live.findViewById(R.id.tvLiveNew).performClick();
        RecyclerView list = shown(live, HomeNewFragment.class).requireView().findViewById(R.id.recyclerView);
        // 21 items are the title row plus 20 anchors.
        await(() -> list.getAdapter().getItemCount() == 21);
        List<?> items = ((me.drakeet.multitype.MultiTypeAdapter) list.getAdapter()).getItems();
        assertTrue(items.get(0) instanceof String);
        assertEquals(1025, ((AnchorBean) items.get(1)).rid);
        // the games list: the stand-in's social game rooms only
        live.findViewById(R.id.tvLiveGame).performClick();
        RecyclerView games = shown(live, HomeSocialGameFragmentTheme8.class).requireView().findViewById(R.id.recyclerView);
        // The games list holds three rooms, and room 2002 comes first.
        await(() -> games.getAdapter().getItemCount() == 3);
        assertEquals(2002, ((AnchorBean) ((me.drakeet.multitype.MultiTypeAdapter) games.getAdapter()).getItems().get(0)).rid);
    }

    /** A pause while the new list loads (a dialog, the lock screen) doesn't leave it loading. */
    @Test
    public void newListLoadsThroughAPause() throws Exception {
        login("13800001206");
        // The controller is kept so the activity can be paused and resumed while a list is
        // loading.
        ActivityController<LiveActivity> controller = Robolectric.buildActivity(LiveActivity.class).setup();
        LiveActivity live = controller.get();
        shown(live, MainHotFragment.class);
        live.findViewById(R.id.tvLiveNew).performClick();
        // The pause and resume come right after the tab tap, while the new list's request is still
        // in flight.
        controller.pause().resume();
        RecyclerView list = shown(live, HomeNewFragment.class).requireView().findViewById(R.id.recyclerView);
        await(() -> list.getAdapter().getItemCount() == 21);
        assertEquals(21, list.getAdapter().getItemCount());
    }

    @Test
    public void recommendTabShowsTheBannersAboveTheAnchors() throws Exception {
        login("13800001204");
        LiveActivity live = Robolectric.buildActivity(LiveActivity.class).setup().get();
        shown(live, MainHotFragment.class);
        live.findViewById(R.id.tvLiveRecommend).performClick();
        RecyclerView list = shown(live, HomeRecommendFragment.class).requireView().findViewById(R.id.recyclerView);
        // 21 items are the banner row plus 20 anchors, and the banner row holds two banners.
        await(() -> list.getAdapter().getItemCount() == 21);
        List<?> items = ((me.drakeet.multitype.MultiTypeAdapter) list.getAdapter()).getItems();
        assertEquals(2, ((HomeBannerList) items.get(0)).banners.size());
        assertEquals(1001, ((AnchorBean) items.get(1)).rid);
    }
}
