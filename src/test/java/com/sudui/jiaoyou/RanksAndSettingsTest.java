/*
 * Robolectric tests for the rich ranking, closing teen mode, account deletion, a push-notification
 * jump and the received-gifts grid, all run against one BackendServer shared by the class. Tests
 * that need a user call login, which runs the SMS flow through the app's API, then writes the
 * nickname into the server's account record and makes that uid the app's user. sent seeds gifts by
 * appending records to the server's private-chat gift list, which the ranking and gift screens
 * then load. The local await polls a condition while draining the main looper, and the tests
 * assert on views, toasts, posted events or started intents.
 */
package com.sudui.jiaoyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lormedex.calridex.fragments.ranking.GRRankInternalFragment2;
import com.lormedex.calridex.model.RankUserBean;
import com.gj.basemodule.cache.AccountManager;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.storage.SessionStore;
import com.gj.basemodule.utils.SpUtil;
import com.gj.rong.activity.RongConversationActivity;
import com.lormedex.calridex.activities.SystemPushJumpActivity;
import com.lormedex.calridex.adapters.BaseRankPagerAdapter2;
import com.lormedex.calridex.fragments.ranking.RankRichFragment;
import com.lormedex.calridex.social.activity.UserGiftsActivity;
import com.lormedex.calridex.teenmode.activity.CloseTeenModeActivity;
import com.lormedex.calridex.teenmode.model.TeenModeEvent;
import com.lormedex.user.api.UserLocationApi;
import com.zenlemex.chatapp.activity.DeleteAccountAcitivity;
import com.zenlemex.chatapp.activity.GoddessAndRichRankActivity;
import com.zenlemex.chatapp.activity.VerifyDeleteAccountActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import cn.jpush.android.api.JPushInterface;

/** Rankings, teen mode, delete account, gifts received, push. */
@RunWith(RobolectricTestRunner.class)
public class RanksAndSettingsTest {

    /**
     * Created once in startBackend and stopped in stopBackend; accounts and gifts added by one
     * test remain for the others.
     */
    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        // Port 0 goes in, the port in use comes back from start(), and both domain properties
        // point at it.
        backend = new BackendServer(0);
        int port = backend.start();
        System.setProperty("app.server.domain", "127.0.0.1:" + port);
        System.setProperty("app.server.backupDomain", "localhost:" + port);
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /**
     * Polls every 20 ms, idling the main looper each round so posted UI work runs, until the
     * condition holds or millis have passed. It never throws on timeout: it idles once more and
     * returns, and the caller's assertion reports the failure. With 10_000 and a condition that
     * never holds, at most about 500 rounds run.
     */
    private static void await(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }

    /** Logs in by SMS on the stand-in (creating the user the first time), with the nickname. */
    private static String login(String phone, String nickname) throws Exception {
        // The consent flag is set before any request, as the welcome screen would set it.
        SpUtil.putString(RuntimeEnvironment.getApplication(), "COMMON_PROTOCOL_CHECK", "1");
        UserLocationApi.getInstance().sendVerifyCode(phone).subscribe();
        await(() -> backend.accounts.lastCode(phone) != null, 10_000);
        UserLocationApi.getInstance().loginByCode(phone, backend.accounts.lastCode(phone)).subscribe();
        // The login counts as done only once the server has an account for this phone and that
        // account's id equals the session's uid. This keeps a uid left by an earlier login in the
        // same test from passing the check.
        await(() -> backend.accounts.byMobile(phone) != null
                && String.valueOf(backend.accounts.byMobile(phone).get("id")).equals(SessionStore.getInstance().get("uid")), 10_000);
        String uid = String.valueOf(backend.accounts.byMobile(phone).get("id"));
        // The nickname is written straight into the server's account record; the login requests do
        // not send it.
        backend.accounts.byMobile(phone).put("nickname", nickname);
        AccountManager.getInstance().setLoggedIn(true);
        // A later call switches the app to the newer account, so in a test the user logged in last
        // is the one using the screens.
        UserInfoConfig.getInstance().updateUserId(uid);
        return uid;
    }

    /** A gift as the stand-in's sendGift records it. */
    private static void sent(String from, String to, String giftId, int num, long coins) {
        // A LinkedHashMap keeps the fields in insertion order, and each record is stamped with the
        // current time.
        Map<String, Object> gift = new LinkedHashMap<>();
        gift.put("from", from);
        gift.put("to", to);
        gift.put("giftId", giftId);
        gift.put("num", num);
        gift.put("coins", coins);
        gift.put("time", System.currentTimeMillis());
        backend.privateChat.sentGifts.add(gift);
    }

    @Test
    public void richRankingListsUsersInOrderForTheDay() throws Exception {
        String anna = login("13900001701", "Anna");
        String ben = login("13900001702", "Ben");
        String cora = login("13900001703", "Cora");
        String dan = login("13900001704", "Dan");
        // Coins sent are Ben 1314, Cora 520, Anna 100 and Dan 10, so the day ranking expected is
        // Ben, Cora and Anna in the three numbered slots, with Dan fourth in the list.
        sent(anna, dan, "1", 10, 100);
        sent(ben, dan, "3", 1, 1314);
        sent(cora, dan, "2", 10, 520);
        sent(dan, anna, "1", 1, 10);

        GoddessAndRichRankActivity activity = Robolectric.buildActivity(GoddessAndRichRankActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.rankPager)).setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        // The rich page is found among the activity's fragments after the pager moves to page 1;
        // if there are several, the last match is kept.
        RankRichFragment rich = null;
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof RankRichFragment) rich = (RankRichFragment) f;
        }
        assertNotNull(rich);
        BaseRankPagerAdapter2 pages = (BaseRankPagerAdapter2) ((ViewPager) rich.getView().findViewById(R.id.rank_viewPager)).getAdapter();
        // Waits up to 10 s for three inner pages, with the first page's view created and its list
        // holding 2 children.
        await(() -> pages.getCount() == 3 && pages.getItem(0).getView() != null
                && ((RecyclerView) pages.getItem(0).getView().findViewById(R.id.recycler_view)).getChildCount() == 2, 10_000);
        android.view.View day = pages.getItem(0).getView();
        // The top three by coins fill tvNickname1 to tvNickname3, and Dan, fourth, appears in
        // tvNickname.
        assertEquals("Ben", ((TextView) day.findViewById(R.id.tvNickname1)).getText().toString());
        assertEquals("Cora", ((TextView) day.findViewById(R.id.tvNickname2)).getText().toString());
        assertEquals("Anna", ((TextView) day.findViewById(R.id.tvNickname3)).getText().toString());
        assertEquals("Dan", ((TextView) day.findViewById(R.id.tvNickname)).getText().toString());

        // the rank page built from a list it is handed shows the same rows
        ArrayList<RankUserBean> users = new ArrayList<>();
        // The same four users in ranked order, with only nicknames set, are handed straight to the
        // page so no server call is involved.
        for (String name : new String[]{"Ben", "Cora", "Anna", "Dan"}) {
            RankUserBean user = new RankUserBean();
            user.nickname = name;
            users.add(user);
        }
        GRRankInternalFragment2 handed = GRRankInternalFragment2.Companion.newInstance(users, "");
        // commitNow attaches the fragment synchronously, so its view exists on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, handed).commitNow();
        RecyclerView rows = handed.requireView().findViewById(R.id.recycler_view);
        // The list is measured and laid out by hand at 1080 by 1920 so its rows are bound now. It
        // must then hold the same 2 children as the server-fed page, with Dan in the second.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        assertEquals(2, rows.getChildCount());
        assertEquals("Dan", ((TextView) rows.getChildAt(1).findViewById(R.id.tvNickname)).getText().toString());
    }

    /**
     * Collects the type of each TeenModeEvent posted to the default EventBus while it is
     * registered.
     */
    public static class TeenEvents {
        final List<Integer> types = new ArrayList<>();

        @Subscribe
        public void onEvent(TeenModeEvent event) {
            types.add(event.type);
        }
    }

    @Test
    public void wrongTeenPasswordIsRefusedAndTheRightOneClosesTeenMode() {
        // Teen mode is switched on with the password 2580 before the screen opens.
        AccountManager.getInstance().setTeenModePassword("2580");
        AccountManager.getInstance().setTeenModeEnabled(true);
        TeenEvents events = new TeenEvents();
        EventBus.getDefault().register(events);
        CloseTeenModeActivity activity = Robolectric.buildActivity(CloseTeenModeActivity.class).setup().get();
        EditText password = activity.findViewById(R.id.etPassWord);

        // No button is pressed, so the screen checks as the text changes. A wrong four-digit entry
        // only shows the wrong_password toast, leaving the screen open and teen mode on.
        password.setText("1234");
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.wrong_password), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertTrue(AccountManager.getInstance().isTeenMode);

        // The right password finishes the screen straight away without an idle, turns teen mode
        // off and posts exactly one event, of type 1001.
        password.setText("2580");
        assertTrue(activity.isFinishing());
        assertFalse(AccountManager.getInstance().isTeenMode);
        assertEquals(java.util.Collections.singletonList(1001), events.types);
        EventBus.getDefault().unregister(events);
    }

    @Test
    public void countdownEnablesDeleteAfter15SecondsAndDeletionLogsOut() throws Exception {
        String uid = login("13900001711", "Eve");
        DeleteAccountAcitivity activity = Robolectric.buildActivity(DeleteAccountAcitivity.class).setup().get();
        Button delete = activity.findViewById(R.id.btnDeleteAccount);
        String label = activity.getString(R.string.delete_account);
        // Waits up to 3 s for the countdown label, which is the plain label followed by "("; a
        // click during the countdown must start nothing.
        await(() -> delete.getText().toString().startsWith(label + "("), 3_000);
        delete.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The countdown gets up to 20 s to bring back the plain label and must take more than 10 s
        // to do so.
        long start = System.currentTimeMillis();
        await(() -> delete.getText().toString().equals(label), 20_000);
        assertEquals(label, delete.getText().toString());
        assertTrue(System.currentTimeMillis() - start > 10_000);
        // Once the countdown is over, the same click starts VerifyDeleteAccountActivity.
        delete.performClick();
        Intent verify = shadowOf(activity).getNextStartedActivity();
        assertEquals(VerifyDeleteAccountActivity.class.getName(), verify.getComponent().getClassName());

        // Built from the captured intent, so the page gets the extras the delete screen put in it.
        VerifyDeleteAccountActivity page = Robolectric.buildActivity(VerifyDeleteAccountActivity.class, verify).setup().get();
        page.findViewById(R.id.tvSendDeleteCode).performClick();
        // The deletion code is read from the server's lockCode record for this uid and typed into
        // the field.
        await(() -> backend.accounts.lockCode(uid) != null, 10_000);
        ((EditText) page.findViewById(R.id.etDeleteCode)).setText(backend.accounts.lockCode(uid));
        page.findViewById(R.id.btnConfirmDelete).performClick();
        // Once the page finishes, the server must have dropped the account and the app must be
        // logged out with an empty or null user id. The login screen, named by its class string,
        // must have been started.
        await(() -> page.isFinishing(), 10_000);
        assertNull(backend.accounts.user(uid));
        assertFalse(AccountManager.getInstance().isLogin);
        assertTrue(UserInfoConfig.getInstance().id == null || UserInfoConfig.getInstance().id.isEmpty());
        Intent next = shadowOf(page).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("com.zenlemex.login.activitys.LoginActivity", next.getComponent().getClassName());
    }

    @Test
    public void imPushOpensThatChat() throws Exception {
        // n_extras is itself a JSON string, hence the doubled escaping. It carries type 8, uid
        // 100777 and nickname Bob, and the test expects a conversation screen opened for uid
        // 100777.
        String payload = "{\"msg_id\":\"m17\",\"rom_type\":0,\"n_title\":\"Bob\",\"n_content\":\"hello\","
                + "\"n_extras\":\"{\\\"type\\\":8,\\\"uid\\\":\\\"100777\\\",\\\"nickname\\\":\\\"Bob\\\"}\"}";
        // The payload goes in under the JMessageExtra extra key.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SystemPushJumpActivity.class).putExtra("JMessageExtra", payload);
        ActivityController<SystemPushJumpActivity> controller = Robolectric.buildActivity(SystemPushJumpActivity.class, intent).setup();
        await(() -> controller.get().isFinishing(), 10_000);
        Intent chat = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(RongConversationActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("100777", chat.getStringExtra(RongConversationActivity.EXTRA_TARGET_ID));
        // The push message id m17 must also have been recorded as opened by JPushInterface.
        assertTrue(JPushInterface.openedNotifications.contains("m17"));
    }

    @Test
    public void giftsReceivedGridShowsTheStandInsGifts() throws Exception {
        // Fay sends the gifts. Gus logs in last, so Gus is the current user when the gift screen
        // opens.
        String fay = login("13900001721", "Fay");
        String me = login("13900001722", "Gus");
        // Gift 1 is sent twice, with counts 2 and 3, and gift 3 once, yet the grid is expected to
        // hold only 2 cells, the first Rose x5 and the second Yacht.
        sent(fay, me, "1", 2, 20);
        sent(fay, me, "3", 1, 1314);
        sent(fay, me, "1", 3, 30);
        UserGiftsActivity activity = Robolectric.buildActivity(UserGiftsActivity.class).setup().get();
        // The activity is expected to have no support action bar.
        assertNull(activity.getSupportActionBar());
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        await(() -> grid.getChildCount() == 2, 10_000);
        assertEquals("Rose", ((TextView) grid.getChildAt(0).findViewById(R.id.tvGiftName)).getText().toString());
        assertEquals("x5", ((TextView) grid.getChildAt(0).findViewById(R.id.tvGiftNum)).getText().toString());
        assertEquals("Yacht", ((TextView) grid.getChildAt(1).findViewById(R.id.tvGiftName)).getText().toString());
    }
}
