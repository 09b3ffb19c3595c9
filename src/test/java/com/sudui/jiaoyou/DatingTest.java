package com.sudui.jiaoyou;

import static com.sudui.jiaoyou.TestSteps.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.gj.basemodule.cache.AccountManager;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.storage.SessionStore;
import com.gj.basemodule.ui.SingleTabWidget;
import com.gj.basemodule.utils.SpUtil;
import com.lormedex.calridex.common.RongCloudUtil;
import com.zenlemex.chatapp.activity.ChatMainActivity;
import com.zenlemex.chatapp.friends.fragments.HomeMakeFriendFragment2;
import com.zenlemex.chatapp.friends.fragments.MakeFriendMatchFragment;
import com.zenlemex.chatapp.friends.fragments.MaleFriendsFragment;
import com.zenlemex.chatapp.match.activity.VideoDateSettingActivity;
import com.zenlemex.chatapp.match.activity.VideoSpeedDatingActivity;
import com.zenlemex.chatapp.match.fragment.VideoDateSettingFragment;
import com.zenlemex.login.http.LoginRepository;
import com.zenlemex.login.model.MFConfig;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;

import backend.BackendServer;

/** The dating jobs from the main screen: the men's make-friend tab, speed dating, the women's workbench. */
@RunWith(RobolectricTestRunner.class)
public class DatingTest {

    /**
     * One backend serves every test in the class, so each test logs in with its own phone number
     * and puts back any flag it changes.
     */
    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        // Port 0 lets the system choose a free port; start() returns the port in use, and the
        // app's server domain is pointed at it before any screen is built.
        backend = new BackendServer(0);
        System.setProperty("app.server.domain", "127.0.0.1:" + backend.start());
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** A user with a finished profile (sex 1 man, 2 woman), logged in through the SMS login. */
    private static Map<String, Object> login(String phone, int sex) throws Exception {
        // Logs in first, then fills in the account the backend keeps for that number so the
        // profile counts as finished (updateInfo true, head picture, age).
        TestSteps.login(backend, phone);
        Map<String, Object> user = backend.accounts.byMobile(phone);
        // "U" plus the last four digits: "13600000001" gives "U0001", which menTabLikesAUser looks
        // for in the list.
        user.put("nickname", "U" + phone.substring(7));
        user.put("sex", sex);
        user.put("updateInfo", true);
        user.put("headPic", "http://127.0.0.1/head.png");
        user.put("age", 25);
        return user;
    }

    /** The main screen of the user last logged in. */
    private static ChatMainActivity mainScreen() throws Exception {
        // Set before the main screen is built, together with the logged-in state and the user id
        // taken from the session's "uid".
        SpUtil.putString(RuntimeEnvironment.getApplication(), "COMMON_PROTOCOL_CHECK", "1");
        RongCloudUtil.INSTANCE.init(RuntimeEnvironment.getApplication());
        AccountManager.getInstance().setLoggedIn(true);
        UserInfoConfig.getInstance().updateUserId(SessionStore.getInstance().get("uid"));
        // Both requests run without blocking; the wait below holds until my info has brought a
        // RongCloud token and the config a non-empty business tab list, so the main screen starts
        // with its tabs known.
        LoginRepository.getInstance().getMyInfo().subscribe();
        LoginRepository.getInstance().getConfig().subscribe();
        await(() -> UserInfoConfig.getInstance().ryToken != null && !MFConfig.getInstance().businessTabs.isEmpty());
        ChatMainActivity main = Robolectric.buildActivity(ChatMainActivity.class).setup().get();
        // Runs the work the activity posted during setup, such as fragment transactions.
        ShadowLooper.idleMainLooper();
        return main;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T find(Iterable<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f) && f.getView() != null) return (T) f;
        }
        return null;
    }

    /**
     * Taps the tab at datingTabIndex and waits for the fragment to have a view; the lookup is
     * repeated because the wait keeps no result.
     */
    private static <T extends Fragment> T datingTab(ChatMainActivity main, Class<T> type) throws Exception {
        ((SingleTabWidget) main.findViewById(R.id.main_tabs)).getChildAt(ChatMainActivity.datingTabIndex).performClick();
        await(() -> find(main.getSupportFragmentManager().getFragments(), type) != null);
        return find(main.getSupportFragmentManager().getFragments(), type);
    }

    /** The next started screen, past the match guide that the main screen's start-up queue may open. */
    private static Intent next(Activity activity) {
        // Each call takes the intent off Robolectric's queue, so skipped match guide intents are
        // gone for good; null when nothing is left.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        while (intent != null && intent.getComponent().getClassName().endsWith(".CardAnimationFirstActivity")) {
            intent = shadowOf(activity).getNextStartedActivity();
        }
        return intent;
    }

    /**
     * The tests call this after the main screen is up and before the tap that needs camera and
     * microphone.
     */
    private static void grantCameraAndMic() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_MICROPHONE, true);
    }

    /** A man's dating tab lists the women the stand-in matches; tapping one likes her. */
    @Test
    public void menTabLikesAUser() throws Exception {
        // She logs in first and he last, so the main screen belongs to the man.
        String herId = String.valueOf(login("13600000001", 2).get("id"));
        String myId = String.valueOf(login("13600000002", 1).get("id"));
        ChatMainActivity main = mainScreen();
        HomeMakeFriendFragment2 tab = datingTab(main, HomeMakeFriendFragment2.class);
        await(() -> find(tab.getChildFragmentManager().getFragments(), MakeFriendMatchFragment.class) != null);
        ListView list = find(tab.getChildFragmentManager().getFragments(), MakeFriendMatchFragment.class)
                .requireView().findViewById(R.id.lvMatch);
        await(() -> list.getAdapter().getCount() > 0);
        // Keeps the last row whose item text holds her nickname; -1 when none does.
        int row = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (String.valueOf(list.getAdapter().getItem(i)).contains("U0001")) row = i;
        }
        assertTrue(row >= 0);

        // No row view is passed; position and id are both the row index.
        list.performItemClick(null, row, row);
        await(() -> !backend.makeFriend.likesOf(myId).isEmpty());
        assertEquals(herId, backend.makeFriend.likesOf(myId).get(0));
        await(() -> "1".contentEquals(((TextView) tab.requireView().findViewById(R.id.tvMyLike)).getText()));
        assertEquals("1", ((TextView) tab.requireView().findViewById(R.id.tvMyLike)).getText().toString());
    }

    /** With camera and microphone granted and the stand-in's check passed, speed dating opens. */
    @Test
    public void speedDatingOpensTheMatchScreen() throws Exception {
        login("13600000003", 1).put("coin", 100);
        ChatMainActivity main = mainScreen();
        grantCameraAndMic();
        // No tab tap here: this fragment must already have a view once the main screen is up, or
        // find returns null.
        MaleFriendsFragment tab = find(main.getSupportFragmentManager().getFragments(), MaleFriendsFragment.class);
        tab.requireView().findViewById(R.id.llVideo).performClick();
        // A one-slot array carries the intent out of the lambda, since next consumes it from the
        // queue.
        Intent[] started = new Intent[1];
        await(() -> (started[0] = next(main)) != null);
        assertEquals(VideoSpeedDatingActivity.class.getName(), started[0].getComponent().getClassName());
    }

    /** Error 50215 (no reviewed dating video) from the stand-in asks for it and opens the video-date settings. */
    @Test
    public void speedDatingWithoutVideoOpensTheSettings() throws Exception {
        login("13600000004", 1).put("coin", 100);
        // Set on the shared backend and cleared in finally, so the other tests see the default
        // even if this one fails.
        backend.dating.datingVideoRequired = true;
        try {
            ChatMainActivity main = mainScreen();
            grantCameraAndMic();
            MaleFriendsFragment tab = find(main.getSupportFragmentManager().getFragments(), MaleFriendsFragment.class);
            tab.requireView().findViewById(R.id.llVideo).performClick();
            await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(main.getString(R.string.video_pass_before_operate), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Lets the button's click handling start the next screen before it is read.
            ShadowLooper.idleMainLooper();
            assertEquals(VideoDateSettingActivity.class.getName(), next(main).getComponent().getClassName());
        } finally {
            backend.dating.datingVideoRequired = false;
        }
    }

    /** A woman's workbench: speed dating on opens her video dates on the stand-in; the settings close them. */
    @Test
    public void womenTabTogglesVideoDateStatus() throws Exception {
        String uid = String.valueOf(login("13600000005", 2).get("id"));
        ChatMainActivity main = mainScreen();
        grantCameraAndMic();
        VideoDateSettingFragment tab = datingTab(main, VideoDateSettingFragment.class);

        // The tap goes to the switch's parent view, not the switch.
        tab.requireView().findViewById(R.id.vVideoSpeedDateStatusSwitcherParent).performClick();
        await(() -> backend.videoDate.isSpeedDateOpen(uid));
        assertTrue(backend.dating.isVideoDateOpen(uid));
        await(() -> ((Switch) tab.requireView().findViewById(R.id.vVideoSpeedDateStatusSwitcher)).isChecked());
        assertTrue(((Switch) tab.requireView().findViewById(R.id.vVideoSpeedDateStatusSwitcher)).isChecked());
        assertEquals(main.getString(R.string.has_opend), ((TextView) tab.requireView().findViewById(R.id.vVideoDateStatus)).getText().toString());

        tab.requireView().findViewById(R.id.vVideoSettingParent).performClick();
        Intent intent = next(main);
        assertEquals(VideoDateSettingActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric does not launch started activities, so the settings screen is built from the
        // captured intent.
        VideoDateSettingActivity settings = Robolectric.buildActivity(VideoDateSettingActivity.class, intent).setup().get();
        Switch videoDate = settings.findViewById(R.id.vVideoDateSwitch);
        // The switch must first show the open state loaded from the backend; the tap then turns it
        // off.
        await(videoDate::isChecked);
        videoDate.performClick();
        await(() -> !backend.dating.isVideoDateOpen(uid));
        // Closing video dates in the settings also closes speed dating on the backend.
        assertFalse(backend.dating.isVideoDateOpen(uid));
        assertFalse(backend.videoDate.isSpeedDateOpen(uid));
    }
}
