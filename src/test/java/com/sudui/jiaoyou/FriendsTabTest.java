/*
 * Drives the chat tab of ChatMainActivity end to end under Robolectric, against a BackendServer
 * that is started once for the class on a free port and handed to the app through the
 * app.server.domain system property. Each test logs in through TestSteps.login and fills the
 * singletons the screens read (consent flag in SpUtil, AccountManager, UserInfoConfig). It then
 * waits until the user info and config requests have filled ryToken and businessTabs, and only
 * after that builds the activity. Helpers lay out RecyclerViews by hand so that rows exist without
 * a window, and read IM history synchronously by idling the main looper. The two counters
 * subscribe to EventBus and count the events a step posts.
 */
package com.sudui.jiaoyou;

import static com.sudui.jiaoyou.TestSteps.await;
import static com.sudui.jiaoyou.TestSteps.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import android.app.Dialog;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.gj.basemodule.cache.AccountManager;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.storage.SessionStore;
import com.gj.basemodule.utils.SpUtil;
import com.lormedex.calridex.common.RongCloudUtil;
import com.lormedex.calridex.live.activities.LiveActivity;
import com.lormedex.calridex.teenmode.activity.TeenModeActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenlemex.chatapp.activity.ChatMainActivity;
import com.zenlemex.chatapp.activity.FamilySquareActivity;
import com.zenlemex.chatapp.event.FragmentShowAutoSayHiDialogEvent;
import com.zenlemex.chatapp.friends.fragments.FriendInternalFragment;
import com.zenlemex.chatapp.friends.fragments.HomeTopFragment;
import com.zenlemex.chatapp.model.OnSerialDialogDismissEvent;
import com.zenlemex.chatapp.widgets.AutoSayHiDialog;
import com.zenlemex.chatapp.friends.fragments.MaleFriendsFragment;
import com.zenlemex.chatapp.friends.model.PickupResult;
import com.zenlemex.chatapp.friends.viewbinder.FriendNewAdapter;
import com.zenlemex.chatapp.match.fragment.VideoDateFragment;
import com.lormedex.calridex.event.UserInfoUpdateEvent;
import com.gj.basemodule.common.RxBus;
import io.reactivex.plugins.RxJavaPlugins;
import androidx.fragment.app.FragmentActivity;
import org.robolectric.android.controller.ActivityController;
import com.gj.rong.event.MessageInsertedEvent;
import com.zenlemex.login.http.LoginRepository;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import backend.BackendServer;
import tv.zenlemex.core.message.MessageBus;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

@RunWith(RobolectricTestRunner.class)
public class FriendsTabTest {

    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        // Port 0 lets the server bind any free port; start() returns the port actually bound, and
        // it goes into the domain property here, before any test builds an activity.
        backend = new BackendServer(0);
        System.setProperty("app.server.domain", "127.0.0.1:" + backend.start());
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /**
     * Robolectric runs no layout pass for a view outside a window, so the list is measured and
     * laid out explicitly at 1080 by 20000 pixels. The tall height leaves room to bind every row
     * of the pages under test: 12 rows fit unless a row is taller than about 1666 pixels. The
     * children attached after that layout are returned in order.
     */
    private static List<View> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    /**
     * Returns the first laid-out row whose tvNickname text equals name, comparing the CharSequence
     * through contentEquals so spans don't matter; null when no row matches.
     */
    private static View row(RecyclerView list, String name) {
        for (View row : rows(list)) {
            if (name.contentEquals(((TextView) row.findViewById(R.id.tvNickname)).getText())) return row;
        }
        return null;
    }

    private static List<Message> messages(String targetId) {
        // The callback may run later than the call, so the result goes through an AtomicReference
        // that starts as an empty list; an error or a null answer leaves that empty list in place.
        AtomicReference<List<Message>> result = new AtomicReference<>(new ArrayList<>());
        // Asks RongIMClient for at most 20 messages of the private conversation with targetId.
        RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, targetId, -1, 20,
                new RongIMClient.ResultCallback<List<Message>>() {
                    @Override
                    public void onSuccess(List<Message> messages) {
                        if (messages != null) result.set(messages);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                });
        // Idling the main looper lets a callback posted there run before the value is read.
        ShadowLooper.idleMainLooper();
        return result.get();
    }

    @Test
    public void chatTabListsPagesSaysHiAndAsksForCoins() throws Exception {
        List<String> ids = new ArrayList<>();
        // Creates twelve accounts and renames them User0 to User11; each phone number is a fixed
        // prefix plus the index padded to four digits, and ids keeps the returned uids in index
        // order. With 10 rows a page, the first load shows 10 and one load-more adds the other 2.
        for (int i = 0; i < 12; i++) {
            String phone = "1370000" + String.format("%04d", i);
            ids.add(login(backend, phone));
            backend.accounts.byMobile(phone).put("nickname", "User" + i);
        }
        SpUtil.putString(RuntimeEnvironment.getApplication(), "COMMON_PROTOCOL_CHECK", "1");
        RongCloudUtil.INSTANCE.init(RuntimeEnvironment.getApplication());
        // The viewing user logs in after the twelve, so the session the app reads through
        // SessionStore is this account's and the twelve appear as other users.
        login(backend, "13700009999");
        AccountManager.getInstance().setLoggedIn(true);
        UserInfoConfig.getInstance().updateUserId(SessionStore.getInstance().get("uid"));
        // Both requests are subscribed without observers; the await below polls until their
        // results land in the singletons, and only then is the activity built.
        LoginRepository.getInstance().getMyInfo().subscribe();
        LoginRepository.getInstance().getConfig().subscribe();
        await(() -> UserInfoConfig.getInstance().ryToken != null
                && !com.zenlemex.login.model.MFConfig.getInstance().businessTabs.isEmpty());
        ChatMainActivity main = Robolectric.buildActivity(ChatMainActivity.class).setup().get();
        // Later steps read and write IM history through RongIMClient, so the test waits for its
        // connection first.
        await(() -> RongIMClient.getInstance().isConnected());

        // the chat tab's first list shows the stand-in's users, 10 a page; load-more brings the rest
        MaleFriendsFragment tab = (MaleFriendsFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MaleFriendsFragment).findFirst().get();
        // The page fragment appears in the tab's child fragment manager some time after the
        // activity is set up, so the loop polls until one with a view exists; the AtomicReference
        // lets the lambda hand it out.
        AtomicReference<FriendInternalFragment> page = new AtomicReference<>();
        await(() -> {
            for (Fragment f : tab.getChildFragmentManager().getFragments()) {
                if (f instanceof FriendInternalFragment && f.getView() != null) page.set((FriendInternalFragment) f);
            }
            return page.get() != null;
        });
        RecyclerView list = page.get().requireView().findViewById(R.id.recyclerViewUser);
        // The first page arrives over HTTP, so the count is polled before it is asserted.
        await(() -> list.getAdapter().getItemCount() == 10);
        assertEquals(10, list.getAdapter().getItemCount());
        ((SmartRefreshLayout) page.get().requireView().findViewById(R.id.refreshLayout)).autoLoadmore();
        await(() -> list.getAdapter().getItemCount() == 12);
        assertEquals(12, list.getAdapter().getItemCount());

        // say-hi puts the greeting into the conversation with that user
        row(list, "User0").findViewById(R.id.btnSayHello).performClick();
        // The greeting is stored asynchronously: the test waits for a non-empty history, then
        // requires exactly one message, so a duplicate insert would fail, and the backend's first
        // recorded greeting must name User0's uid as recipient.
        await(() -> !messages(ids.get(0)).isEmpty());
        assertEquals(1, messages(ids.get(0)).size());
        assertEquals(ids.get(0), backend.friends.greetings.get(0).get("to"));

        // without the coins a say-hi costs, the stand-in answers 50203 and the recharge opens
        backend.friends.greetPrice = 10;
        // With greetPrice set on the backend, the second say-hi is refused; the test waits for the
        // fragment tagged LiveActivityDialogFragment and checks that nothing reached User1's
        // conversation.
        row(list, "User1").findViewById(R.id.btnSayHello).performClick();
        await(() -> main.getSupportFragmentManager().findFragmentByTag("LiveActivityDialogFragment") != null);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("LiveActivityDialogFragment") != null);
        assertTrue(messages(ids.get(1)).isEmpty());

        // a pickup of three messages tells once that they are all in
        InsertCounter inserted = new InsertCounter();
        // The counter is registered only around the pickup call, so it sees just the
        // MessageInsertedEvents this call posts; the 100 ms of looper time let delayed inserts
        // run. Three messages for one target must yield a count of 1.
        EventBus.getDefault().register(inserted);
        List<PickupResult.MessageBean> picked = new ArrayList<>();
        for (int i = 0; i < 3; i++) picked.add(new PickupResult.MessageBean());
        // Three empty MessageBean objects are picked up for a single target, User2, with 0 as the
        // last argument.
        tab.pickupSuccess(new String[]{ids.get(2)}, picked, 0);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        EventBus.getDefault().unregister(inserted);
        assertEquals(1, inserted.count);

        // pages rebuilt by the system keep their tab; a remark change before a first page is no fault
        List<Throwable> failures = new ArrayList<>();
        // RxJava sends errors it cannot deliver to a subscriber to the plugin handler, so
        // collecting them here turns a late failure into a list the test checks; the finally puts
        // null back, which restores the default handling for later tests.
        RxJavaPlugins.setErrorHandler(failures::add);
        try {
            // The framework rebuilds fragments through their no-argument constructor and restores
            // their arguments and saved state, so values given only to a constructor, here tab 3
            // and tab 2, survive a recreate only if the fragment stored them there.
            ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
            host.get().getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new FriendInternalFragment(null, 3), "page")
                    .add(android.R.id.content, new VideoDateFragment(null, 2), "dates").commitNow();
            // Thread.sleep lets real time pass for work on other threads; it doesn't advance
            // Robolectric's main looper.
            Thread.sleep(200);
            RxBus.getInstance().send(new UserInfoUpdateEvent(ids.get(0), "User0", "Pal"));
            // recreate destroys the host and builds a new activity with restored fragments, so the
            // lookups by tag below return new instances.
            host.recreate();
            FriendInternalFragment rebuilt = (FriendInternalFragment) host.get().getSupportFragmentManager().findFragmentByTag("page");
            // An adapter of the expected type on the rebuilt page shows it set up its list again
            // after restoration.
            assertTrue(((RecyclerView) rebuilt.requireView().findViewById(R.id.recyclerViewUser)).getAdapter() instanceof FriendNewAdapter);
            assertTrue(host.get().getSupportFragmentManager().findFragmentByTag("dates") instanceof VideoDateFragment);
            assertTrue(failures.isEmpty());
        } finally {
            RxJavaPlugins.setErrorHandler(null);
        }
    }

    public static class InsertCounter {
        public int count;

        @Subscribe
        public void onEvent(MessageInsertedEvent event) {
            count++;
        }
    }

    /** Counts the OnSerialDialogDismissEvents that ChatMainActivity's dialog queue waits for. */
    public static class DismissCounter {
        public int count;

        @Subscribe
        public void onEvent(OnSerialDialogDismissEvent event) {
            count++;
        }
    }

    /** Logs in as phone, opens the main screen and answers the chat tab's HomeTopFragment. */
    private static HomeTopFragment openHomeTop(String phone) throws Exception {
        // Repeats the first test's login sequence for the given number, so each test that uses it
        // runs under its own account; unlike that test it doesn't wait for the IM connection.
        SpUtil.putString(RuntimeEnvironment.getApplication(), "COMMON_PROTOCOL_CHECK", "1");
        RongCloudUtil.INSTANCE.init(RuntimeEnvironment.getApplication());
        login(backend, phone);
        AccountManager.getInstance().setLoggedIn(true);
        UserInfoConfig.getInstance().updateUserId(SessionStore.getInstance().get("uid"));
        LoginRepository.getInstance().getMyInfo().subscribe();
        LoginRepository.getInstance().getConfig().subscribe();
        await(() -> UserInfoConfig.getInstance().ryToken != null
                && !com.zenlemex.login.model.MFConfig.getInstance().businessTabs.isEmpty());
        // The activity is built only after the await, for the same reason as in the first test.
        ChatMainActivity main = Robolectric.buildActivity(ChatMainActivity.class).setup().get();
        MaleFriendsFragment tab = (MaleFriendsFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MaleFriendsFragment).findFirst().get();
        AtomicReference<HomeTopFragment> top = new AtomicReference<>();
        // Polls the tab's child fragments until a HomeTopFragment with a view exists.
        await(() -> {
            for (Fragment f : tab.getChildFragmentManager().getFragments()) {
                if (f instanceof HomeTopFragment && f.getView() != null) top.set((HomeTopFragment) f);
            }
            return top.get() != null;
        });
        return top.get();
    }

    @Test
    public void homeTopFamilyCardAndGiftBroadcast() throws Exception {
        HomeTopFragment top = openHomeTop("13700008881");
        assertTrue(top.requireView().isShown());

        // without a family the family card opens the family square
        UserInfoConfig.getInstance().fid = "";
        // getNextStartedActivity pops the recorded intent, so each assertion below sees only the
        // start caused by the click just before it.
        top.requireView().findViewById(R.id.vSquareFamily).performClick();
        assertEquals(FamilySquareActivity.class.getName(),
                shadowOf(top.requireActivity()).getNextStartedActivity().getComponent().getClassName());

        // in teen mode the live card opens the teen-mode screen; out of it, the live home
        UserInfoConfig.getInstance().hideLive = false;
        // hideLive is cleared first so the live card is active, and teen mode is then switched on
        // and off around two clicks on the same view.
        AccountManager.getInstance().setTeenModeEnabled(true);
        top.requireView().findViewById(R.id.rlDate).performClick();
        assertEquals(TeenModeActivity.class.getName(),
                shadowOf(top.requireActivity()).getNextStartedActivity().getComponent().getClassName());
        AccountManager.getInstance().setTeenModeEnabled(false);
        top.requireView().findViewById(R.id.rlDate).performClick();
        assertEquals(LiveActivity.class.getName(),
                shadowOf(top.requireActivity()).getNextStartedActivity().getComponent().getClassName());

        // a gift broadcast from the message bus goes onto the marquee
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // The broadcast is posted under the onReceivedGift key as a JSON string; the expected
        // marquee line is built from nickname, toNickname, giftName and num, so num 3 gives the x3
        // suffix.
        MessageBus.getInstance().post("onReceivedGift",
                "{\"data\":{\"uid\":\"1\",\"nickname\":\"Amy\",\"toNickname\":\"Bob\",\"giftName\":\"Rose\",\"img\":\"\",\"num\":3,\"broadType\":1,\"lockTime\":5}}");
        ShadowLooper.idleMainLooper();
        StringBuilder shown = new StringBuilder();
        // The message may be placed in either of two slots, so both are scanned and every text is
        // concatenated; the equality check then also proves that exactly one message is shown
        // across them.
        for (int id : new int[]{R.id.rlGift1, R.id.rlGift2}) {
            ViewGroup slot = top.requireView().findViewById(id);
            for (int i = 0; i < slot.getChildCount(); i++) {
                shown.append(((TextView) slot.getChildAt(i).findViewById(R.id.vMsgContent)).getText());
            }
        }
        assertEquals("Amy → Bob: Rose x3", shown.toString());
        // The gift container must be visible, not only filled.
        assertEquals(View.VISIBLE, top.requireView().findViewById(R.id.flGiftCon).getVisibility());
    }

    @Test
    public void autoSayHiDialogLetsTheSerialQueueGoOn() throws Exception {
        HomeTopFragment top = openHomeTop("13700008882");
        DismissCounter listener = new DismissCounter();
        EventBus.getDefault().register(listener);
        try {
            // UserInfoConfig is a singleton shared by later tests in the process, so the value set
            // here is put back to 1 in the finally.
            UserInfoConfig.getInstance().sex = 2;
            EventBus.getDefault().post(new FragmentShowAutoSayHiDialogEvent());
            ShadowLooper.idleMainLooper();
            // The latest dialog Robolectric saw has to be the auto say-hi dialog and still showing
            // after the event is handled.
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof AutoSayHiDialog && dialog.isShowing());
            // Other entries may already have posted dismissals, so the count is taken before the
            // click and the test asks only that it grew.
            int before = listener.count;
            dialog.findViewById(R.id.btnAutoSayHiOk).performClick();
            ShadowLooper.idleMainLooper();
            assertTrue(!dialog.isShowing());
            // the dismissal moves the queue on; entries it then skips post their own dismissals
            assertTrue(listener.count > before);
        } finally {
            UserInfoConfig.getInstance().sex = 1;
            EventBus.getDefault().unregister(listener);
        }
    }
}
