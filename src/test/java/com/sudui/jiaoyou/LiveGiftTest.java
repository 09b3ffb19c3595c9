package com.sudui.jiaoyou;

import static com.sudui.jiaoyou.TestSteps.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gj.rong.gift.GiftBottomSheetFragment;
import com.lormedex.calridex.android.util.RoomNavigator;
import com.lormedex.calridex.live.activities.LiveRoomActivity;
import com.lormedex.calridex.ui.HostEditNoticeDialog;
import com.lormedex.social.gift.LiveGiftPanel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.HashMap;
import java.util.Map;

import backend.BackendServer;

/** The live room's gift panel: gifts and backpack from the stand-in, count, receiver, sending, the room's rank after a gift, recharge prompt. */
@RunWith(RobolectricTestRunner.class)
public class LiveGiftTest {

    private static final String RID = "1001";
    private static final String ANCHOR = "501001";
    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        // Port 0 lets the server pick a free port. start() returns that port, and the app reads
        // the server host from the app.server.domain property, so this must run before any
        // activity is built.
        backend = new BackendServer(0);
        System.setProperty("app.server.domain", "127.0.0.1:" + backend.start());
    }

    @AfterClass
    public static void stopBackend() {
        // One server serves every test in the class, and the accounts and gift records it holds
        // carry across tests. That is why each test logs in with its own number.
        backend.stop();
    }

    /** Opens the room and its gift panel through the room's gift button; returns the panel once loaded. */
    private static GiftBottomSheetFragment openPanel(LiveRoomActivity[] room) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveRoomActivity.class)
                .putExtra(RoomNavigator.EXTRA_RID, RID);
        // The built activity is written into room[0] so the caller can reach its views as well as
        // the returned panel.
        room[0] = Robolectric.buildActivity(LiveRoomActivity.class, intent).setup().get();
        room[0].findViewById(R.id.tvLiveRoomGift).performClick();
        // Waits for the gift grid to show Rose, the panel fragment to be attached and a receiver
        // to be chosen. The tests read getReceiver() and send right away, so all three must hold
        // first.
        await(() -> find(room[0].getWindow().getDecorView(), "Rose") != null
                && room[0].getSupportFragmentManager().findFragmentByTag(LiveGiftPanel.TAG) != null
                && ((GiftBottomSheetFragment) room[0].getSupportFragmentManager().findFragmentByTag(LiveGiftPanel.TAG)).getReceiver() != null);
        return (GiftBottomSheetFragment) room[0].getSupportFragmentManager().findFragmentByTag(LiveGiftPanel.TAG);
    }

    /** The view showing text (first found), or null. */
    private static View find(View view, String text) {
        // Only an exact match on the whole text counts. isShown() skips views that are hidden or
        // inside a hidden parent, such as a closed tab.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // The search is depth-first, so the first match in child order wins.
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the gift cell named name. */
    private static void tapGift(LiveRoomActivity room, String name) throws Exception {
        ((View) find(room.getWindow().getDecorView(), name).getParent()).performClick();
        // The click goes to the label's parent, which is the cell. A name that is not shown fails
        // with a NullPointerException. Idling runs the posted work so the selection and count are
        // updated before the next read.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void tenOfAGiftToAChosenReceiverLowersBalanceByTenPrices() throws Exception {
        String me = TestSteps.login(backend, "13800001501");
        backend.accounts.user(me).put("coin", 1000L);
        backend.accounts.user(me).put("nickname", "Rich Bo");
        backend.liveGifts.addGuest(RID, "777001", "Guest Mia");
        LiveRoomActivity[] room = new LiveRoomActivity[1];
        GiftBottomSheetFragment panel = openPanel(room);

        tapGift(room[0], "Kiss");
        tapGift(room[0], "Kiss"); // tapping the chosen gift again steps the count: 1 -> 10
        assertEquals("10", ((TextView) room[0].findViewById(R.id.tv_gift_number)).getText().toString());
        room[0].findViewById(R.id.tv_gift_receiver).performClick();
        // The receiver list opens in its own window, not in the activity's decor view, so it is
        // searched among the window manager's views.
        ShadowWindowManagerImpl windows = Shadow.extract(room[0].getWindowManager());
        await(() -> windows.getViews().stream().anyMatch(v -> find(v, "Guest Mia") != null));
        windows.getViews().stream().map(v -> find(v, "Guest Mia")).filter(v -> v != null).findFirst().get().performClick();
        assertEquals("777001", panel.getReceiver().uid);
        // The count is taken before sending, so the wait only needs growth and does not depend on
        // what earlier tests sent to the shared server.
        int before = backend.liveGifts.sent.size();
        room[0].findViewById(R.id.btn_gift_send).performClick();
        await(() -> backend.liveGifts.sent.size() > before);

        // Kiss costs 5 here, so 1000 - 10 × 5 = 950, which is also the balance the panel must
        // show.
        assertEquals(1000L - 10 * 5, ((Number) backend.accounts.user(me).get("coin")).longValue());
        Map<String, Object> sent = backend.liveGifts.sent.get(backend.liveGifts.sent.size() - 1);
        assertEquals("777001", sent.get("to"));
        assertEquals(10, sent.get("num"));
        // The balance label changes only after the server answers, so it is awaited before the
        // assertion.
        await(() -> "950".equals(((TextView) room[0].findViewById(R.id.tv_gift_balance)).getText().toString()));
        assertEquals("950", ((TextView) room[0].findViewById(R.id.tv_gift_balance)).getText().toString());

        // The sender's nickname at the top of the room's rank list shows that the gift counted.
        room[0].findViewById(R.id.tvLiveRank).performClick();
        await(() -> room[0].findViewById(R.id.tvNickname1) != null
                && "Rich Bo".equals(((TextView) room[0].findViewById(R.id.tvNickname1)).getText().toString()));
        assertEquals("Rich Bo", ((TextView) room[0].findViewById(R.id.tvNickname1)).getText().toString());
    }

    @Test
    public void backpackGiftLowersBackpackCount() throws Exception {
        String me = TestSteps.login(backend, "13800001502");
        // With a zero balance, the later check that coin is still 0 shows the backpack gift costs
        // no coins.
        backend.accounts.user(me).put("coin", 0L);
        LiveRoomActivity[] room = new LiveRoomActivity[1];
        GiftBottomSheetFragment panel = openPanel(room);
        room[0].findViewById(R.id.tv_gift_tab_package).performClick();
        await(() -> find(room[0].getWindow().getDecorView(), "Star") != null);

        tapGift(room[0], "Star");
        room[0].findViewById(R.id.btn_gift_send).performClick();
        // No receiver was chosen, so the gift goes to the anchor. The label x4 is the backpack
        // count redrawn after the send.
        await(() -> backend.liveGifts.backpackCount(me, "301") == 4 && find(room[0].getWindow().getDecorView(), "x4") != null);

        assertEquals(4, backend.liveGifts.backpackCount(me, "301"));
        assertEquals(ANCHOR, backend.liveGifts.sent.get(backend.liveGifts.sent.size() - 1).get("to"));
        assertNotNull(find(room[0].getWindow().getDecorView(), "x4"));
        assertEquals(0L, ((Number) backend.accounts.user(me).get("coin")).longValue());
    }

    @Test
    public void shortBalanceShowsRechargePromptAndSendsNothing() throws Exception {
        String me = TestSteps.login(backend, "13800001503");
        // Three coins is below Heart's price, so sending must stop at the recharge dialog.
        backend.accounts.user(me).put("coin", 3L);
        int sentBefore = backend.liveGifts.sent.size();
        LiveRoomActivity[] room = new LiveRoomActivity[1];
        openPanel(room);

        tapGift(room[0], "Heart");
        room[0].findViewById(R.id.btn_gift_send).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.pay_no_balance_tip_dating),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertEquals(3L, ((Number) backend.accounts.user(me).get("coin")).longValue());
        // Nothing reached the server: the balance and the sent list are both unchanged.
        assertEquals(sentBefore, backend.liveGifts.sent.size());
    }

    @Test
    public void hostEditsTheRoomNoticeOnTheServer() throws Exception {
        String host = TestSteps.login(backend, "13800001504");
        Map<String, String> live = new HashMap<>();
        live.put("rid", host);
        live.put("mid", host);
        // Registers the host's own room on the server so the room opens in anchor mode.
        backend.goLive.liveRooms.put(host, live);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveRoomActivity.class)
                .putExtra(RoomNavigator.EXTRA_RID, host).putExtra(RoomNavigator.EXTRA_IS_ANCHOR, true);
        LiveRoomActivity room = Robolectric.buildActivity(LiveRoomActivity.class, intent).setup().get();
        // The managers button appears only in the anchor view, so the test waits for it before
        // tapping the notice.
        await(() -> room.findViewById(R.id.tvLiveManagers).getVisibility() == View.VISIBLE);

        room.findViewById(R.id.tvLiveNotice).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof HostEditNoticeDialog);
        HostEditNoticeDialog dialog = (HostEditNoticeDialog) ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.etContent)).setText("Singing at nine");
        dialog.findViewById(R.id.btnConfirm).performClick();
        await(() -> "Singing at nine".equals(((TextView) room.findViewById(R.id.tvLiveNotice)).getText().toString()));

        // The notice is checked both as stored on the server and as shown in the room.
        assertEquals("Singing at nine", backend.liveWidgets.notices.get(host));
        assertEquals("Singing at nine", ((TextView) room.findViewById(R.id.tvLiveNotice)).getText().toString());
    }
}
