/*
 * Exercises LiveRoomActivity against a BackendServer on a free port: opening a box, making and
 * removing a manager, quick phrases with the automatic message sender, and the vertical swipe to
 * the next room. Each test seeds state directly on the backend's objects (liveRoom, goLive) before
 * opening the room, then checks both the screen and what the backend recorded. Two helpers make up
 * for Robolectric's paused clock and missing layout: one advances the main looper 100 ms a poll,
 * the other lays out a list at 320 by 240 until the wanted row exists.
 */
package com.sudui.jiaoyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gj.basemodule.model.UserInfoConfig;
import com.lormedex.calridex.live.activities.LiveRoomActivity;
import com.lormedex.calridex.live.model.UserWatchMsg;
import com.lormedex.calridex.live.ui.AutoMessageSender;
import com.lormedex.calridex.live.ui.VerticalScrollPager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** The live room: boxes, managers, quick phrases and swiping to the next room. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest {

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
        // Every login also sets UserInfoConfig's user, so the last login in a test decides who the
        // room is opened as.
        String uid = TestSteps.login(backend, phone);
        UserInfoConfig.getInstance().updateUserId(uid);
        return uid;
    }

    /** Lets time pass on the main looper (animations, scrolls) until the condition holds. */
    private static void awaitWithTime(BooleanSupplier condition) throws InterruptedException {
        // Each poll moves the paused main looper forward by 100 ms, so animations and delayed
        // posts get due and run before the condition is checked.
        TestSteps.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    private static View row(RecyclerView list, int position) throws InterruptedException {
        // Layout is redone inside the poll because rows are bound only once data has reached the
        // adapter.
        TestSteps.await(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(240, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 320, 240);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void openingABoxGivesItsRewardAndTakesItOffTheQueue() throws Exception {
        String uid = login("13800001401");
        // Seeds a box in room 1001 with 0 and 25 as given; 25 is the coin amount the test expects
        // in the backend and in the toast.
        backend.liveRoom.addBox("1001", 0, 25);
        LiveRoomActivity room = TestSteps.openLiveRoom("1001");
        View boxLayout = room.findViewById(R.id.liveBoxLayout);
        TextView label = room.findViewById(R.id.tv_box_show);
        awaitWithTime(() -> boxLayout.getVisibility() == View.VISIBLE && label.getVisibility() == View.VISIBLE);

        room.findViewById(R.id.rl_box).performClick();
        // Both conditions are awaited together: the backend recorded one opening and the box
        // layout is hidden.
        TestSteps.await(() -> backend.liveRoom.openedBoxes.size() == 1 && boxLayout.getVisibility() == View.GONE);
        assertEquals(Integer.valueOf(25), backend.liveRoom.boxCoins.get(uid));
        assertEquals("You got 25 coins", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.liveRoom.boxes("1001").isEmpty());
        assertEquals(View.GONE, boxLayout.getVisibility());
    }

    @Test
    public void theHostSetsAWatcherAsManagerAndRemovesThem() throws Exception {
        String viewer = login("13800001402");
        // The host logs in last, so the room below is opened as the host with the viewer already
        // entered.
        String host = login("13800001403");
        Map<String, String> live = new HashMap<>();
        live.put("rid", host);
        live.put("mid", host);
        // The room is keyed by the host's uid, with rid and mid both set to that uid.
        backend.goLive.liveRooms.put(host, live);
        backend.liveRoom.enter(host, viewer);

        LiveRoomActivity room = TestSteps.openLiveRoom(host);
        RecyclerView audience = room.findViewById(R.id.rvLiveAudience);
        TestSteps.await(() -> audience.getAdapter().getItemCount() == 1);
        // Tapping the viewer's audience row makes them a manager; the wait is on the backend's
        // manager list, not on the screen.
        row(audience, 0).performClick();
        TestSteps.await(() -> backend.liveRoom.managers(host).contains(viewer));

        room.findViewById(R.id.tvLiveManagers).performClick();
        RecyclerView managers = room.findViewById(R.id.rvLiveManagers);
        TestSteps.await(() -> managers.getAdapter().getItemCount() == 1);
        row(managers, 0).findViewById(R.id.ivCancelManager).performClick();
        // Cancelling the only manager must empty both the on-screen list and the backend's record.
        TestSteps.await(() -> managers.getAdapter().getItemCount() == 0);
        assertTrue(backend.liveRoom.managers(host).isEmpty());
    }

    @Test
    public void aQuickPhraseLandsInTheRoomMessages() throws Exception {
        login("13800001404");
        LiveRoomActivity room = TestSteps.openLiveRoom("1002");
        RecyclerView phrases = room.findViewById(R.id.rvQuickSpeak);
        TestSteps.await(() -> phrases.getAdapter().getItemCount() > 0);
        row(phrases, 0).performClick();
        TestSteps.await(() -> room.getChatFragment().messages().contains("Hello!"));
        // The phrase must also be recorded by the backend as the room's first message.
        assertEquals("Hello!", backend.liveRoom.messages("1002").get(0).get("msg"));

        // a room whose watch and love phrases are empty says nothing by itself
        UserWatchMsg silent = new UserWatchMsg();
        silent.msg = new ArrayList<>();
        // A sender with empty watch and love lists gets a full minute of looper time, so any
        // message it schedules would run; said must stay empty.
        AutoMessageSender sender = new AutoMessageSender(new Handler(Looper.getMainLooper()));
        sender.setUserWatchMsg(silent);
        sender.setLoveMsgList(silent.msg);
        List<String> said = new ArrayList<>();
        sender.generateWatchMsg("1002", said::add);
        sender.generateLoveMsg("1002", said::add);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertTrue(said.isEmpty());
    }

    @Test
    public void swipingUpEntersTheNextRoom() throws Exception {
        login("13800001405");
        LiveRoomActivity room = TestSteps.openLiveRoom("1003");
        View root = room.findViewById(R.id.flLiveRoomRoot);
        VerticalScrollPager pager = room.findViewById(R.id.scrollPager);
        // Down at (300, 400), then ten moves 10 ms apart, each 20 pixels higher and 1 pixel
        // further left, then up at 120 ms at (290, 200): a 200 pixel upward drag in 120 ms.
        long t = SystemClock.uptimeMillis();
        float x = 300;
        float y = 400;
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i, y - i * 20, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x - 10, y - 200, 0));
        // each frame steps the pager's settle (what drawing does on a device)
        awaitWithTime(() -> {
            pager.computeScroll();
            return "1004".equals(room.getRid());
        });
        // The title follows the rid change asynchronously, so it is awaited separately.
        TestSteps.await(() -> "Anchor 4".contentEquals(((TextView) room.findViewById(R.id.tvLiveRoomTitle)).getText()));
        assertEquals("1004", room.getRid());
    }
}
