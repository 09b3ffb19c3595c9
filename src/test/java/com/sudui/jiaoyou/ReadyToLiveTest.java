/*
 * Robolectric tests of the go-live page, each reached the way a user reaches it: LiveActivity's
 * go-live button is clicked and the intent it starts is used to build ReadyToLiveActivity. Users
 * sign in through TestSteps.login against a BackendServer shared by the class. The tests then
 * check the server's goLive state, which holds live rooms by uid, the served titles and bans, and
 * check which LiveRoomActivity intent, if any, the page started.
 */
package com.sudui.jiaoyou;

import static com.sudui.jiaoyou.TestSteps.await;
import static com.sudui.jiaoyou.TestSteps.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.gj.basemodule.select_photo.PhotoSelector;
import com.gj.basemodule.cache.AccountManager;
import com.gj.basemodule.model.UserInfoConfig;
import com.lormedex.calridex.android.util.RoomNavigator;
import com.lormedex.calridex.live.activities.LiveActivity;
import com.lormedex.calridex.live.activities.LiveRoomActivity;
import com.lormedex.calridex.live.activities.ReadyToLiveActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ReadyToLiveTest {

    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        // Only the main server-domain property is set, to the port start() returns.
        backend = new BackendServer(0);
        System.setProperty("app.server.domain", "127.0.0.1:" + backend.start());
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /**
     * TestSteps.login only returns the uid; the app is then marked logged in as that uid.
     */
    private static String signIn(String phone) throws Exception {
        String uid = login(backend, phone);
        AccountManager.getInstance().setLoggedIn(true);
        UserInfoConfig.getInstance().updateUserId(uid);
        return uid;
    }

    /** The go-live page as the live home's go-live button opens it. */
    private static ReadyToLiveActivity openFromLiveHome() {
        // The started intent must be for ReadyToLiveActivity and is then used to build it, so the
        // page gets the extras the home screen put in it.
        LiveActivity home = Robolectric.buildActivity(LiveActivity.class).setup().get();
        home.findViewById(R.id.tvGoLive).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(ReadyToLiveActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ReadyToLiveActivity.class, intent).setup().get();
    }

    /** The live room the page started, or null (other screens it started, e.g. a permission ask, are skipped). */
    private static Intent liveRoomStarted(ReadyToLiveActivity page) {
        Intent next;
        // Takes intents off the started queue, skipping those with no component and those for
        // other screens. Intents it passes over are gone, so a second call cannot find them.
        while ((next = shadowOf(page).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && LiveRoomActivity.class.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    @Test
    public void startWithTitleCreatesTheLiveAndOpensThePushingRoom() throws Exception {
        String uid = signIn("13800001301");
        ReadyToLiveActivity page = openFromLiveHome();
        EditText title = page.findViewById(R.id.live_topic_title);
        // The page fills the title field on its own, and the test waits for that before typing
        // over it.
        await(() -> title.length() > 0);
        title.setText("My first live");
        // Pauses 600 ms of real time between typing the title and pressing the go-live button.
        Thread.sleep(600);
        page.findViewById(R.id.btn_live).performClick();
        await(() -> page.isFinishing());

        // The server keys the live by the anchor's uid and keeps the typed title. The room intent
        // must carry that uid as rid, anchor and front camera both true, and clarity type 3.
        assertEquals("My first live", backend.goLive.liveRooms.get(uid).get("title"));
        Intent room = liveRoomStarted(page);
        assertEquals(uid, room.getStringExtra(RoomNavigator.EXTRA_RID));
        assertTrue(room.getBooleanExtra(RoomNavigator.EXTRA_IS_ANCHOR, false));
        assertTrue(room.getBooleanExtra(RoomNavigator.EXTRA_FRONT_CAMERA, false));
        assertEquals(3, room.getIntExtra(RoomNavigator.EXTRA_CLARITY_TYPE, 0));
    }

    @Test
    public void whenTheUserCannotGoLiveTheMessageShowsAndNothingStarts() throws Exception {
        String uid = signIn("13800001302");
        // banLive makes the server refuse this uid with the given text. The page must show that
        // text as a toast, keep the button enabled, and neither create a room nor start the live
        // room.
        backend.goLive.banLive(uid, "Your live permission is suspended");
        ReadyToLiveActivity page = openFromLiveHome();
        page.findViewById(R.id.btn_live).performClick();
        await(() -> "Your live permission is suspended".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("Your live permission is suspended", ShadowToast.getTextOfLatestToast());
        assertTrue(page.findViewById(R.id.btn_live).isEnabled());
        assertTrue(!backend.goLive.liveRooms.containsKey(uid));
        assertNull(liveRoomStarted(page));
    }

    @Test
    public void anEmptyTitleTakesARandomOne() throws Exception {
        String uid = signIn("13800001303");
        ReadyToLiveActivity page = openFromLiveHome();
        EditText title = page.findViewById(R.id.live_topic_title);
        await(() -> title.length() > 0);
        // The prefilled title must be one of the server's titles, and it must become the live's
        // title unchanged when the field is left as it is.
        String random = title.getText().toString();
        assertTrue(backend.goLive.titles.contains(random));

        // the cover's crop screen reads the picture through the app's file provider
        TestSteps.pictureInMediaStore();
        // A picture is put in the media store first. The crop intent's data must then be a content
        // URI with read permission granted.
        PhotoSelector.cropPhoto(page, new java.io.File(page.getExternalFilesDir(null), "photo.png").getPath(), true);
        Intent crop = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals("content", crop.getData().getScheme());
        assertTrue((crop.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        page.findViewById(R.id.btn_live).performClick();
        await(() -> backend.goLive.liveRooms.containsKey(uid));
        assertEquals(random, backend.goLive.liveRooms.get(uid).get("title"));
    }

    @Test
    public void randomWithOnlyOneTitleKeepsIt() throws Exception {
        // The served titles are copied, then every entry is overwritten with one title so any
        // random pick yields it. The finally block writes the saved entries back by index, so
        // later tests see the list as it was even if an assertion fails.
        List<String> served = new ArrayList<>(backend.goLive.titles);
        Collections.fill(backend.goLive.titles, "Come say hi");
        try {
            signIn("13800001304");
            ReadyToLiveActivity page = openFromLiveHome();
            EditText title = page.findViewById(R.id.live_topic_title);
            await(() -> title.length() > 0);
            Thread.sleep(600);
            // With only one distinct title, pressing the random-title control must leave that
            // title in the field.
            page.findViewById(R.id.vRandomTitle).performClick();
            assertEquals("Come say hi", title.getText().toString());
        } finally {
            for (int i = 0; i < served.size(); i++) backend.goLive.titles.set(i, served.get(i));
        }
    }
}
