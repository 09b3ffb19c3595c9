/*
 * Robolectric tests of the main screen, run against a BackendServer that is shared by every test
 * in the class and whose address goes into system properties before any test runs. mainScreen()
 * drives the SMS login through the app's own APIs: it requests a code, reads the code back from
 * the server's account store, logs in and fetches the profile, waiting after each step. It then
 * builds ChatMainActivity and drains the main looper. Each test then acts on the IM clients, the
 * event bus or server state, and asserts on fragments, badges, dialogs or started activities. The
 * singletons that login fills carry over between tests.
 */
package com.sudui.jiaoyou;

import static com.sudui.jiaoyou.TestSteps.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.gj.basemodule.cache.AccountManager;
import com.gj.basemodule.db.AppDatabase;
import com.gj.basemodule.db.model.IMUserInfo;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.storage.SessionStore;
import com.gj.basemodule.utils.SpUtil;
import com.lormedex.calridex.common.RongCloudUtil;
import org.robolectric.RuntimeEnvironment;
import com.lormedex.user.api.UserLocationApi;
import com.zenlemex.login.http.LoginRepository;
import com.gj.basemodule.ui.SingleTabWidget;
import com.gj.rong.bean.ClickMessage;
import com.gj.rong.RongCloudDelegate;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;
import com.gj.rong.utils.EventBus2;
import com.lormedex.calridex.fragments.MessageFragment;
import com.zenlemex.chatapp.activity.AppUpdateActivity;
import com.zenlemex.chatapp.activity.ChatMainActivity;
import com.zenlemex.chatapp.activity.FamilySquareActivity;
import com.zenlemex.chatapp.friends.fragments.MaleFriendsFragment;
import com.zenlemex.chatapp.mine.UserFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;
import com.gj.rong.event.CounterState;
import com.lormedex.calridex.common.TimInitializer;
import com.tencent.imsdk.v2.InProcessImServer;
import com.tencent.imsdk.v2.V2TIMManager;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Created in startBackend and stopped in stopBackend, so its accounts and appInfo are seen by
     * every test in the class and changes made by one test remain for the next.
     */
    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        // Port 0 is passed in, and start() returns the port in use, which is then written into
        // both domain properties.
        backend = new BackendServer(0);
        int port = backend.start();
        // The main and backup domains point at the same server, one by IP and one by host name, so
        // either address reaches it.
        System.setProperty("app.server.domain", "127.0.0.1:" + port);
        System.setProperty("app.server.backupDomain", "localhost:" + port);
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** Logged in through the SMS login on the stand-in, as the login screen does, then the main screen. */
    private static ChatMainActivity mainScreen() throws Exception {
        // consent given on the welcome screen, and the SDK set-up the login screen then runs
        SpUtil.putString(RuntimeEnvironment.getApplication(), "COMMON_PROTOCOL_CHECK", "1");
        RongCloudUtil.INSTANCE.init(RuntimeEnvironment.getApplication());
        // Every call uses this one number, so repeat calls across tests log in with the same
        // phone.
        String phone = "13900000001";
        // subscribe() only starts the request; the wait that follows polls the server's record
        // until a code exists for this phone.
        UserLocationApi.getInstance().sendVerifyCode(phone).subscribe();
        await(() -> backend.accounts.lastCode(phone) != null);
        // The code is read from the server's account store, not from an SMS, and passed straight
        // to loginByCode.
        UserLocationApi.getInstance().loginByCode(phone, backend.accounts.lastCode(phone)).subscribe();
        // Login counts as done once the session store holds a non-empty uid; that uid then marks
        // the account logged in and becomes UserInfoConfig's user id.
        await(() -> !SessionStore.getInstance().get("uid").isEmpty());
        AccountManager.getInstance().setLoggedIn(true);
        UserInfoConfig.getInstance().updateUserId(SessionStore.getInstance().get("uid"));
        // The profile request runs asynchronously, and ryToken turning non-null is taken as the
        // sign that it has been applied; only then is the activity built.
        LoginRepository.getInstance().getMyInfo().subscribe();
        await(() -> UserInfoConfig.getInstance().ryToken != null);
        // setup() runs the activity through create, start and resume, and the looper is then idled
        // so posted work such as the first tab's fragment transaction has finished before the
        // activity is returned.
        ChatMainActivity main = Robolectric.buildActivity(ChatMainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return main;
    }

    /**
     * Returns null when the content frame holds no fragment; otherwise returns what visibleIn
     * finds.
     */
    private static Fragment shown(ChatMainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.cal_frame_layout) == null ? null
                : visibleIn(main);
    }

    private static Fragment visibleIn(ChatMainActivity main) {
        // Fragments that are added to the frame but hidden are skipped, so the first added,
        // non-hidden fragment whose container is the frame counts as the shown one. Returns null
        // if no fragment matches.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden() && f.getId() == R.id.cal_frame_layout) return f;
        }
        return null;
    }

    /** The tab bar shows its tabs, and each tab shows its own fragment. */
    @Test
    public void tabsShowTheirFragments() throws Exception {
        ChatMainActivity main = mainScreen();
        SingleTabWidget tabs = main.findViewById(R.id.main_tabs);
        // Four tabs are expected, and before any tab is chosen the frame must show
        // MaleFriendsFragment.
        assertEquals(4, tabs.getChildCount());
        ShadowLooper.idleMainLooper();
        assertTrue(shown(main) instanceof MaleFriendsFragment);

        // Tabs are switched two ways, once with setCurrentTab and once by clicking the tab view,
        // and the looper is idled after each switch before the frame is checked.
        tabs.setCurrentTab(ChatMainActivity.messageTabIndex);
        ShadowLooper.idleMainLooper();
        assertTrue(shown(main) instanceof MessageFragment);

        tabs.getChildAt(ChatMainActivity.meTabIndex).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(shown(main) instanceof UserFragment);
    }

    /** A stale intimacy record (three days old) is refreshed from the server when the main screen starts. */
    @Test
    public void staleIntimacyIsRefreshed() throws Exception {
        // The peer starts with intimacy 5, so a refresh to 0 can be seen.
        IMUserInfo peer = new IMUserInfo();
        peer.uid = "100900";
        peer.intimacy = 5;
        // 4 × 24 × 60 × 60 × 1000 = 345,600,000 ms, so the last message time is set four days
        // before now.
        peer.lastMsgTimeMills = System.currentTimeMillis() - 4L * 24 * 60 * 60 * 1000;
        // Inserted before the main screen starts, so the record is already in the database when
        // the startup refresh runs.
        AppDatabase.getInstance().imUserInfoDao().insertUserInfo(peer);
        mainScreen();
        // Polls the database until the stored 5 has been replaced by 0.
        await(() -> AppDatabase.getInstance().imUserInfoDao().getByUid("100900").intimacy == 0);
        assertEquals(0, AppDatabase.getInstance().imUserInfoDao().getByUid("100900").intimacy);
    }

    /** The unread count of the IM reaches the message tab's badge. */
    @Test
    public void unreadCountReachesTheBadge() throws Exception {
        ChatMainActivity main = mainScreen();
        // Seven incoming private messages from 100900 are inserted straight into the IM client.
        // refreshUnreadCount then pushes the new total to the tab bar, where the badge must be
        // visible and read "7".
        for (int i = 0; i < 7; i++) {
            RongIMClient.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE, "100900", "100900",
                    new Message.ReceivedStatus(0), TextMessage.obtain("hi " + i), null);
        }
        RongCloudDelegate.getInstance().refreshUnreadCount();
        ShadowLooper.idleMainLooper();
        SingleTabWidget tabs = main.findViewById(R.id.main_tabs);
        TextView badge = tabs.getChildAt(ChatMainActivity.messageTabIndex).findViewById(R.id.pop_number);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("7", badge.getText().toString());
    }

    /** The unread messages of every public group count, whichever group changed last. */
    @Test
    public void publicGroupsUnreadAddUp() throws Exception {
        // The Tencent IM SDK is initialised before the main screen, and the test waits until it
        // reports the logged-in uid before the server creates groups.
        TimInitializer.INSTANCE.init(RuntimeEnvironment.getApplication());
        mainScreen();
        String me = SessionStore.getInstance().get("uid");
        await(() -> me.equals(V2TIMManager.getInstance().getLoginUser()));
        InProcessImServer im = InProcessImServer.getInstance();
        // Two groups of type Public, each with the logged-in user and 100900 as members.
        for (String group : new String[]{"publicA", "publicB"}) {
            im.createGroup(group, "Public");
            im.joinGroup(group, me);
            im.joinGroup(group, "100900");
        }
        // Two messages go to publicA and one to publicB, with publicB changing last. The expected
        // total of 3 holds only when both groups' unread counts are added together, since publicB
        // alone would give 1.
        im.sendGroupTextMessage("100900", "publicA", "one");
        im.sendGroupTextMessage("100900", "publicA", "two");
        im.sendGroupTextMessage("100900", "publicB", "three");
        await(() -> CounterState.totalBase == 3);
        assertEquals(3, CounterState.totalBase);
    }

    /** A ClickMessage jump opens its screen. */
    @Test
    public void clickMessageOpensItsScreen() throws Exception {
        ChatMainActivity main = mainScreen();
        // Posts a ClickMessage with the target familyPlaza and idles the looper so its subscriber
        // runs.
        EventBus2.getInstance().post(new ClickMessage("familyPlaza"));
        ShadowLooper.idleMainLooper();
        // Other activities may also have been started, so intents are taken off the queue until
        // one for FamilySquareActivity turns up; started ends as null if none does.
        Intent started = shadowOf(main).getNextStartedActivity();
        while (started != null && !FamilySquareActivity.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(main).getNextStartedActivity();
        }
        assertNotNull(started);
    }

    /** The same user connecting to the IM from another device shows the relogin dialog. */
    @Test
    public void loginElsewhereShowsReloginDialog() throws Exception {
        mainScreen();
        // Waits for the IM connection before simulating a second connection with the same uid.
        await(() -> RongIMClient.getInstance().isConnected());
        RongIMClient.getInstance().connectElsewhere(SessionStore.getInstance().get("uid"));
        ShadowLooper.idleMainLooper();
        // After idling, the latest dialog must exist and be showing, and the account must be
        // marked logged out.
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(false, AccountManager.getInstance().isLogin);
    }

    /** A newer version on the stand-in opens the update screen. */
    @Test
    public void newerVersionOpensUpdateScreen() throws Exception {
        // versionCode is raised to 700 before the main screen starts, so the startup version check
        // sees it.
        backend.appInfo.versionCode = 700;
        ChatMainActivity main = mainScreen();
        // hasStarted removes every intent it inspects, so a match seen once would be gone on the
        // next poll; the one-element array latches the result with |= so the lambda can keep it.
        boolean[] opened = {false};
        await(() -> opened[0] |= hasStarted(main, AppUpdateActivity.class));
        assertTrue(opened[0]);
        // Puts versionCode at 666 after the check, so later tests sharing the static backend see
        // that value instead of 700.
        backend.appInfo.versionCode = 666;
    }

    private static boolean hasStarted(ChatMainActivity main, Class<?> activity) {
        // Takes started intents off the queue one by one and returns true at the first whose
        // component is the given class, leaving any later intents queued. Returns false once the
        // queue is empty.
        for (Intent i = shadowOf(main).getNextStartedActivity(); i != null; i = shadowOf(main).getNextStartedActivity()) {
            if (activity.getName().equals(i.getComponent().getClassName())) return true;
        }
        return false;
    }
}
