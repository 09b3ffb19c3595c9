package com.sudui.jiaoyou;

import static com.sudui.jiaoyou.TestSteps.await;
import static com.sudui.jiaoyou.TestSteps.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gj.basemodule.api.ApiManager;
import com.gj.basemodule.cache.AccountManager;
import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.storage.SessionStore;
import com.gj.basemodule.ui.SingleTabWidget;
import com.gj.basemodule.utils.SpUtil;
import com.lormedex.calridex.common.RongCloudUtil;
import com.zenlemex.chatapp.activity.ChatMainActivity;
import com.zenlemex.chatapp.dynamic.fragment.HomeDynamicFragment;
import com.zenlemex.chatapp.dynamic.model.DynamicBean;
import com.zenlemex.chatapp.event.PublishDynamicVideoEvent;
import com.zenlemex.chatapp.friends.model.AlbumBean;
import com.zenlemex.chatapp.friends.otheruser.activity.OtherInfoActivity;
import com.zenlemex.login.http.LoginRepository;

import org.greenrobot.eventbus.EventBus;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** Another user's profile (follow, report, block) and the dynamics tab (list, like, publish, delete). */
@RunWith(RobolectricTestRunner.class)
public class ProfileAndDynamicsTest {

    /**
     * The local server lives for the whole class. Each test logs in its own pair of numbers, so no
     * follow, block or moment carries over between tests.
     */
    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = new BackendServer(0);
        System.setProperty("app.server.domain", "127.0.0.1:" + backend.start());
        // Dynamics are switched on in the server's config, and later also in the app's AppConfig.
        backend.appConfig.put("showDynamic", true);
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** The stand-in user Anna, then the signed-in user (me). Returns Anna's id. */
    private static String annaAndMe(String annaPhone, String myPhone) throws Exception {
        String anna = login(backend, annaPhone);
        backend.accounts.byMobile(annaPhone).put("nickname", "Anna");
        SpUtil.putString(RuntimeEnvironment.getApplication(), "COMMON_PROTOCOL_CHECK", "1");
        RongCloudUtil.INSTANCE.init(RuntimeEnvironment.getApplication());
        // This login comes last, so the session and everything after it act as this user.
        login(backend, myPhone);
        AccountManager.getInstance().setLoggedIn(true);
        UserInfoConfig.getInstance().updateUserId(SessionStore.getInstance().get("uid"));
        LoginRepository.getInstance().getMyInfo().subscribe();
        await(() -> UserInfoConfig.getInstance().ryToken != null);
        return anna;
    }

    /** Opens Anna's profile the way the app's rows do: through the route. */
    private static OtherInfoActivity openProfile(String uid) throws Exception {
        // Navigating with the application context starts the screen from the application. That is
        // why the started intent is read from the application's shadow.
        ARouter.getInstance().build("/chat/OtherInfoActivity").withString("USER_ID", uid).navigation(RuntimeEnvironment.getApplication());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OtherInfoActivity.class.getName(), intent.getComponent().getClassName());
        OtherInfoActivity profile = Robolectric.buildActivity(OtherInfoActivity.class, intent).setup().get();
        TextView name = profile.findViewById(R.id.tvHeaderName);
        // The name is loaded from the server. Waiting for it means the profile data has arrived.
        await(() -> "Anna".contentEquals(name.getText()));
        return profile;
    }

    /**
     * Searches depth-first and returns the first view whose text matches, or null if none does.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void profileShowsTheUserAndFollowChangesTheStandIn() throws Exception {
        String anna = annaAndMe("13900000911", "13900000910");
        String me = SessionStore.getInstance().get("uid");
        OtherInfoActivity profile = openProfile(anna);
        assertEquals("Anna", ((TextView) profile.findViewById(R.id.tvHeaderName)).getText().toString());

        TextView follow = profile.findViewById(R.id.tv_follow2);
        profile.findViewById(R.id.group_follow2).performClick();
        // Waits for both the server's follow record and the button label.
        await(() -> backend.profile.isFollowing(me, anna) && profile.getString(R.string.focused).contentEquals(follow.getText()));
        assertTrue(backend.profile.isFollowing(me, anna));
        assertEquals(profile.getString(R.string.focused), follow.getText().toString());

        // A second click on the same group undoes the follow.
        profile.findViewById(R.id.group_follow2).performClick();
        await(() -> !backend.profile.isFollowing(me, anna) && profile.getString(R.string.focus).contentEquals(follow.getText()));
        assertFalse(backend.profile.isFollowing(me, anna));
        assertEquals(profile.getString(R.string.focus), follow.getText().toString());
    }

    @Test
    public void profileShowsFamilyAndExtraInfoAndSayHiWithoutCoinsAsksForThem() throws Exception {
        String anna = annaAndMe("13900000941", "13900000940");
        String me = SessionStore.getInstance().get("uid");
        // The family is created on the server before the profile is opened, so the profile's
        // family field is filled.
        backend.family.createFamily(anna, "Roses");
        backend.accounts.user(me).put("nickname", "Ben");
        backend.accounts.user(me).put("coin", 10L);
        Map<String, String> gift = new HashMap<>();
        gift.put("uid", anna);
        gift.put("giftId", "1");
        // Sends a gift from this user to the other one through the API directly. The header lines
        // below expect this user's nickname after it.
        ApiManager.getInstance().post("/mf/business/sendGift", gift).subscribe();
        await(() -> !backend.privateChat.sentGifts.isEmpty());
        ActivityController<ChatMainActivity> main = Robolectric.buildActivity(ChatMainActivity.class).setup(); // opens the recharge prompt
        OtherInfoActivity profile = openProfile(anna);
        TextView family = profile.findViewById(R.id.tvProfileFamily);
        await(() -> "Roses".contentEquals(family.getText()));
        assertEquals("Roses", family.getText().toString());
        assertEquals("Guardian angel: Ben", ((TextView) profile.findViewById(R.id.tvHeaderAngel)).getText().toString());
        assertEquals("Close friends: Ben", ((TextView) profile.findViewById(R.id.tvHeaderExtra)).getText().toString());

        // a say-hi without the coins it costs brings the recharge prompt
        backend.friends.greetPrice = 10;
        profile.findViewById(R.id.vPickup).performClick();
        await(() -> profile.getSupportFragmentManager().findFragmentByTag("LiveActivityDialogFragment") != null);
        backend.friends.greetPrice = 0;
        assertTrue(profile.getSupportFragmentManager().findFragmentByTag("LiveActivityDialogFragment") != null);
        // Destroys the main screen built for this test.
        main.destroy();
    }

    @Test
    public void reportFromTheMoreMenuReachesTheStandIn() throws Exception {
        String anna = annaAndMe("13900000921", "13900000920");
        OtherInfoActivity profile = openProfile(anna);
        profile.findViewById(R.id.iv_more).performClick();
        ShadowLooper.idleMainLooper();
        Dialog menu = ShadowDialog.getLatestDialog();
        // The menu item is found by its text resource, not by a view id.
        withText(menu.getWindow().getDecorView(), profile.getString(R.string.report)).performClick();
        await(() -> !backend.profile.reports.isEmpty());
        Map<String, String> report = backend.profile.reports.get(0);
        assertEquals(anna, report.get("id"));
        assertEquals("user", report.get("type"));

        // block from the same menu adds Anna to my block list
        String me = SessionStore.getInstance().get("uid");
        // The menu is opened again, because the report click closed it.
        profile.findViewById(R.id.iv_more).performClick();
        ShadowLooper.idleMainLooper();
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), profile.getString(R.string.block)).performClick();
        await(() -> backend.profile.isBlocked(me, anna));
        assertTrue(backend.profile.isBlocked(me, anna));
    }

    @Test
    public void dynamicsTabListsLikesAndPublishes() throws Exception {
        String anna = annaAndMe("13900000931", "13900000930");
        String me = SessionStore.getInstance().get("uid");
        // publish returns the new moment's id, used later to read its like count.
        long moment = backend.dynamics.publish(anna, "Hello from Anna", new ArrayList<>());
        // Also set on the app side, so the main screen includes the dynamics tab.
        AppConfig.getInstance().showDynamic = true;
        ChatMainActivity main = Robolectric.buildActivity(ChatMainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        SingleTabWidget tabs = main.findViewById(R.id.main_tabs);
        tabs.setCurrentTab(ChatMainActivity.dynamicTabIndex);
        ShadowLooper.idleMainLooper();
        // Found by type, because several tab fragments are attached at once.
        HomeDynamicFragment tab = (HomeDynamicFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HomeDynamicFragment).findFirst().get();
        RecyclerView list = tab.requireView().findViewById(R.id.rvDynamic);
        // Lays the list out on every poll, because rows are only created once data has arrived and
        // a layout pass has run.
        BooleanSupplier listed = () -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            return list.getChildCount() == 1;
        };
        await(listed);
        View item = list.getChildAt(0);
        assertEquals("Hello from Anna", ((TextView) item.findViewById(R.id.tvContent)).getText().toString());
        assertEquals("Anna", ((TextView) item.findViewById(R.id.tvNickName)).getText().toString());

        // a like raises the count, on the stand-in and on the row
        item.findViewById(R.id.llLike).performClick();
        // listed re-lays the list first, so the like count is read from a freshly bound row.
        await(() -> listed.getAsBoolean() && "1".contentEquals(((TextView) list.getChildAt(0).findViewById(R.id.tvLikeCount)).getText()));
        assertEquals(1, backend.dynamics.likeCount(moment));
        assertEquals("1", ((TextView) list.getChildAt(0).findViewById(R.id.tvLikeCount)).getText().toString());

        // publishing (the publish screen's event) creates a moment of mine
        AlbumBean picture = new AlbumBean("1", "http://127.0.0.1/p.jpg");
        EventBus.getDefault().post(new PublishDynamicVideoEvent("My first moment", Collections.singletonList(picture)));
        // The server then holds 2 moments: the other user's and the new one. Index 1 is the one
        // just published.
        await(() -> backend.dynamics.moments.size() == 2);
        Map<String, Object> mine = backend.dynamics.moments.get(1);
        assertEquals(me, mine.get("uid"));
        assertEquals("My first moment", mine.get("content"));

        // deleting my own moment removes it from the stand-in
        DynamicBean own = new DynamicBean();
        own.id = (Long) mine.get("id");
        own.uid = me;
        tab.onDeleteClick(own);
        await(() -> backend.dynamics.moments.size() == 1);
        assertEquals(1, backend.dynamics.moments.size());
    }
}
