package com.sudui.jiaoyou;

import static com.sudui.jiaoyou.TestSteps.await;
import static com.sudui.jiaoyou.TestSteps.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gj.basemodule.cache.AccountManager;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.ui.SingleTabWidget;
import com.gj.basemodule.utils.SpUtil;
import com.gj.basemodule.api.ApiManager;
import com.gj.basemodule.api.ApiUrls;
import com.gj.rong.repository.IMRepository;
import com.gj.rong.room.RoomChatActivity;
import com.gj.rong.room.RoomMsgManager;
import com.lormedex.calridex.common.RongCloudUtil;
import com.lormedex.calridex.common.TimInitializer;
import com.lormedex.calridex.fragments.MessageFragment;
import com.tencent.imsdk.v2.InProcessImServer;
import com.tencent.imsdk.v2.V2TIMManager;
import com.zenlemex.chatapp.activity.ChatMainActivity;
import com.zenlemex.chatapp.activity.FamilyApplyActivity;
import com.zenlemex.login.http.LoginRepository;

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
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.BackendServer;
import io.rong.imlib.RongIMClient;

@RunWith(RobolectricTestRunner.class)
public class FamilyRoomTest {

    /**
     * Shared by every test; each uses its own phone numbers and its own family.
     */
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

    /**
     * A missing or non-numeric coin value counts as 0; Long and Integer values both work.
     */
    private static long coins(Map<String, Object> user) {
        Object coin = user.get("coin");
        return coin instanceof Number ? ((Number) coin).longValue() : 0;
    }

    /** The room list laid out, so its rows are children. */
    private static RecyclerView laidOut(RecyclerView messages) {
        // A RecyclerView only has children after a layout pass, so this measures and lays it out
        // at exactly 1080 by 1920 pixels each time it is read, picking up rows added since.
        messages.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        messages.layout(0, 0, 1080, 1920);
        return messages;
    }

    /** A row as "nickname: text" (the item binders' tvNickname and tvContent). */
    private static String row(RecyclerView messages, int i) {
        // i is a child index among laid-out rows, which matches the message position only while
        // all rows fit on the screen.
        View row = laidOut(messages).getChildAt(i);
        return ((TextView) row.findViewById(R.id.tvNickname)).getText() + ": "
                + ((TextView) row.findViewById(R.id.tvContent)).getText();
    }

    @Test
    public void familyRoomShowsHistorySendsTextAndRedPacket() throws Exception {
        // Anna logs in first and the owner last, so the app's session is the owner's.
        String anna = login(backend, "13900000021");
        backend.accounts.byMobile("13900000021").put("nickname", "Anna");
        SpUtil.putString(RuntimeEnvironment.getApplication(), "COMMON_PROTOCOL_CHECK", "1");
        RongCloudUtil.INSTANCE.init(RuntimeEnvironment.getApplication());
        TimInitializer.INSTANCE.init(RuntimeEnvironment.getApplication());
        String me = login(backend, "13900000020");
        Map<String, Object> myUser = backend.accounts.byMobile("13900000020");
        // Starts at 1000 coins, so the 60-coin red packet below leaves 940.
        myUser.put("coin", 1000L);
        // The owner creates the family, which isOwner checks later, and Anna's message is in the
        // group history before the room opens.
        String fid = backend.family.createFamily(me, "Fam");
        backend.family.addMember(fid, anna);
        InProcessImServer im = InProcessImServer.getInstance();
        im.sendGroupTextMessage(anna, fid, "welcome to the family");
        AccountManager.getInstance().setLoggedIn(true);
        UserInfoConfig.getInstance().updateUserId(me);
        LoginRepository.getInstance().getMyInfo().subscribe();
        await(() -> UserInfoConfig.getInstance().ryToken != null);
        ChatMainActivity main = Robolectric.buildActivity(ChatMainActivity.class).setup().get();
        // The conversation list is used only once RongCloud reports a connection.
        await(() -> RongIMClient.getInstance().isConnected());

        // the message tab's family row opens the room
        SingleTabWidget tabs = main.findViewById(R.id.main_tabs);
        tabs.setCurrentTab(ChatMainActivity.messageTabIndex);
        ShadowLooper.idleMainLooper();
        MessageFragment tab = (MessageFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MessageFragment).findFirst().get();
        RecyclerView list = tab.getConversationListFragment().requireView().findViewById(R.id.recycleView);
        // the list loaded before Tencent IM logged in: pull to refresh once it has
        await(() -> me.equals(V2TIMManager.getInstance().getLoginUser()));
        tab.getConversationListFragment().refreshPager();
        Intent[] started = new Intent[1];
        // Each round lays the list out, taps rows until one starts RoomChatActivity, and drains
        // every other started intent.
        await(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            for (int i = 0; i < list.getChildCount() && started[0] == null; i++) {
                list.getChildAt(i).performClick();
                ShadowLooper.idleMainLooper();
                for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
                    if (RoomChatActivity.class.getName().equals(next.getComponent().getClassName())) started[0] = next;
                }
            }
            return started[0] != null;
        });
        assertNotNull(started[0]);
        // The controller is kept so the room can go through pause, stop and destroy at the end.
        ActivityController<RoomChatActivity> opened = Robolectric.buildActivity(RoomChatActivity.class, started[0]).setup();
        RoomChatActivity room = opened.get();
        RecyclerView messages = room.findViewById(R.id.rv_room_messages);

        // the family's name, the history with the sender's nickname, the user's room data (its owner)
        await(() -> laidOut(messages).getChildCount() == 1);
        assertEquals("Fam", ((TextView) room.findViewById(R.id.tv_rong_room)).getText().toString());
        assertEquals("Anna: welcome to the family", row(messages, 0));
        assertTrue(RoomMsgManager.Companion.getInstance().isOwner(fid));

        // an empty message is not sent; a text reaches the group on the IM stand-in
        room.findViewById(R.id.btn_room_send).performClick();
        ShadowLooper.idleMainLooper();
        // History read as Anna still holds one message, the welcome, so the empty send reached
        // nothing.
        assertEquals(1, im.groupHistoryOf(anna, fid, 10).size());
        ((EditText) room.findViewById(R.id.et_room_input)).setText("hello family");
        room.findViewById(R.id.btn_room_send).performClick();
        await(() -> laidOut(messages).getChildCount() == 2);
        assertTrue(row(messages, 1).endsWith(": hello family"));
        assertEquals("hello family", im.groupHistoryOf(anna, fid, 1).get(0).getTextElem().getText());

        // the red packet dialog: empty fields are refused, 60 coins in 3 shares go to the group
        room.findViewById(R.id.btn_room_red_packet).performClick();
        android.app.Dialog send = ShadowDialog.getLatestDialog();
        // 600 ms of real time pass before each tap on the dialog's send button.
        Thread.sleep(600);
        send.findViewById(R.id.tvSend).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.send_redpackage_parameter_none), ShadowToast.getTextOfLatestToast());
        ((EditText) send.findViewById(R.id.edtCoin)).setText("60");
        ((EditText) send.findViewById(R.id.edtRedPackageNum)).setText("3");
        Thread.sleep(600);
        send.findViewById(R.id.tvSend).performClick();
        await(() -> laidOut(messages).getChildCount() == 3);
        // 1000 coins less 60 for the packet.
        assertEquals(940, coins(myUser));
        assertTrue(new String(im.groupHistoryOf(anna, fid, 1).get(0).getCustomElem().getData()).contains("\"redPackage\""));

        // a gift the user can't afford shows the recharge dialog
        myUser.put("coin", 0L);
        room.findViewById(R.id.btn_room_gift).performClick();
        LinearLayout receivers = room.findViewById(R.id.ll_room_gift_receivers);
        // Waits until the receiver row has more than one entry and the gift row at least one gift.
        await(() -> receivers.getChildCount() > 1 && ((LinearLayout) room.findViewById(R.id.ll_room_gifts)).getChildCount() > 0);
        for (int i = 0; i < receivers.getChildCount(); i++) {
            if ("Anna".contentEquals(((TextView) receivers.getChildAt(i)).getText())) receivers.getChildAt(i).performClick();
        }
        ((LinearLayout) room.findViewById(R.id.ll_room_gifts)).getChildAt(0).performClick();
        await(() -> room.getSupportFragmentManager().findFragmentByTag("LiveActivityDialogFragment") != null);
        assertNotNull(room.getSupportFragmentManager().findFragmentByTag("LiveActivityDialogFragment"));

        // an @-mention: a tap on Anna's avatar puts "@Anna" in the input; the message the
        // IM stand-in holds names her as the mentioned member
        laidOut(messages).getChildAt(0).findViewById(R.id.ivAvatar).performClick();
        EditText input = room.findViewById(R.id.et_room_input);
        input.append("hi");
        room.findViewById(R.id.btn_room_send).performClick();
        // Read as the owner; the wait parses the latest message until its extra holds atUid.
        await(() -> atMessage(im.groupHistoryOf(me, fid, 1).get(0)) != null);
        com.google.gson.JsonObject at = atMessage(im.groupHistoryOf(me, fid, 1).get(0));
        assertNotNull(at);
        assertEquals(anna, at.getAsJsonObject("extra").get("atUid").getAsString());
        assertEquals("<at>@Anna</at> hi", at.get("content").getAsString());
        assertEquals(anna, at.getAsJsonObject("extra").getAsJsonObject("msgInfo").getAsJsonArray("jumps")
                .get(0).getAsJsonObject().get("uid").getAsString());

        // what arrives while the room is open counts on the family row until the user backs out
        im.sendGroupTextMessage(anna, fid, "see you");
        await(() -> laidOut(list).getChildAt(0).findViewById(R.id.tv_conversation_unread).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, laidOut(list).getChildAt(0).findViewById(R.id.tv_conversation_unread).getVisibility());
        opened.pause().stop().destroy();
        await(() -> laidOut(list).getChildAt(0).findViewById(R.id.tv_conversation_unread).getVisibility() == View.GONE);
        assertEquals(View.GONE, laidOut(list).getChildAt(0).findViewById(R.id.tv_conversation_unread).getVisibility());
    }

    /** The message's custom data as JSON when it is an @-message, else null. */
    private static com.google.gson.JsonObject atMessage(com.tencent.imsdk.v2.V2TIMMessage message) {
        // Null without custom data or when the extra lacks atUid; custom data that is not a JSON
        // object makes the parse throw.
        if (message.getCustomElem() == null) return null;
        com.google.gson.JsonObject json = com.google.gson.JsonParser.parseString(
                new String(message.getCustomElem().getData(), java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject();
        com.google.gson.JsonObject extra = json.getAsJsonObject("extra");
        return extra != null && extra.has("atUid") ? json : null;
    }

    @Test
    public void applicationListAcceptsAnApplication() throws Exception {
        String cara = login(backend, "13900000031");
        backend.accounts.byMobile("13900000031").put("nickname", "Cara");
        String me = login(backend, "13900000030");
        String fid = backend.family.createFamily(me, "Fam2");
        backend.family.apply(cara, fid);

        // Opened without extras; it shows Cara's application to the owner's family.
        FamilyApplyActivity activity = Robolectric.buildActivity(FamilyApplyActivity.class).setup().get();
        LinearLayout list = activity.findViewById(R.id.ll_family_apply_list);
        await(() -> list.getChildCount() == 1);
        assertEquals("Cara", ((TextView) list.getChildAt(0).findViewById(R.id.tv_family_apply_name)).getText().toString());

        list.getChildAt(0).findViewById(R.id.tv_family_apply_accept).performClick();
        await(() -> list.getChildCount() == 0);
        // Accepting removes the application on the backend and makes Cara a member.
        assertTrue(backend.family.applicationsOf(fid).isEmpty());
        assertEquals(fid, backend.family.familyOf(cara));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_family_apply_empty).getVisibility());
    }

    @Test
    public void adminForbidsAndAllowsAMember() throws Exception {
        String dan = login(backend, "13900000041");
        String me = login(backend, "13900000040");
        String fid = backend.family.createFamily(me, "Fam3");
        backend.family.invite(me, dan);
        // Goes through the repository without a screen; each call is subscribed and the backend's
        // forbidden flag is awaited.
        com.gj.rong.room.RoomRepository.getInstance().forbidUser(fid, dan, true).subscribe();
        await(() -> backend.chatRoom.isForbidden(fid, dan));
        assertTrue(backend.chatRoom.isForbidden(fid, dan));
        com.gj.rong.room.RoomRepository.getInstance().forbidUser(fid, dan, false).subscribe();
        await(() -> !backend.chatRoom.isForbidden(fid, dan));
        assertTrue(!backend.chatRoom.isForbidden(fid, dan));
    }

    /** A family of me (with coins) and Bea, its IM group holding Bea's "hi", me logged in to IM; the room opened. */
    private static RoomChatActivity openRoom(String myPhone, String beaPhone, long coins) throws Exception {
        // Bea logs in first and the owner last, so later requests run as the owner; the coins go
        // on the owner's account.
        String bea = login(backend, beaPhone);
        backend.accounts.byMobile(beaPhone).put("nickname", "Bea");
        String me = login(backend, myPhone);
        backend.accounts.byMobile(myPhone).put("coin", coins);
        String fid = backend.family.createFamily(me, "Fam" + myPhone);
        backend.family.addMember(fid, bea);
        InProcessImServer.getInstance().sendGroupTextMessage(bea, fid, "hi");
        UserInfoConfig.getInstance().updateUserId(me);
        // Tencent IM is set up and logged in as the owner before the room is built, so the room
        // loads the group history with Bea's "hi" as its only row.
        TimInitializer.INSTANCE.init(RuntimeEnvironment.getApplication());
        V2TIMManager.getInstance().login(me, "sig", null);
        ShadowLooper.idleMainLooper();
        // The room id extra is the family id.
        RoomChatActivity room = Robolectric.buildActivity(RoomChatActivity.class,
                new Intent().putExtra(RoomChatActivity.EXTRA_ROOM_ID, fid)).setup().get();
        RecyclerView messages = room.findViewById(R.id.rv_room_messages);
        await(() -> laidOut(messages).getChildCount() == 1);
        return room;
    }

    @Test
    public void giftToAMemberLowersTheBalanceAndShowsTheGiftRow() throws Exception {
        RoomChatActivity room = openRoom("13900000050", "13900000051", 500);
        room.findViewById(R.id.btn_room_gift).performClick();
        LinearLayout receivers = room.findViewById(R.id.ll_room_gift_receivers);
        LinearLayout gifts = room.findViewById(R.id.ll_room_gifts);
        View[] bea = new View[1];
        await(() -> {
            for (int i = 0; i < receivers.getChildCount(); i++) {
                if ("Bea".equals(((TextView) receivers.getChildAt(i)).getText().toString())) bea[0] = receivers.getChildAt(i);
            }
            return bea[0] != null && gifts.getChildCount() > 0;
        });
        // The balance label starts at the 500 coins given to openRoom.
        assertEquals("500", ((TextView) room.findViewById(R.id.tv_room_balance)).getText().toString());
        bea[0].performClick();
        gifts.getChildAt(0).performClick(); // Rose, 10 coins
        RecyclerView messages = room.findViewById(R.id.rv_room_messages);
        await(() -> laidOut(messages).getChildCount() == 2);
        // 500 less 10 for one Rose leaves 490, on the backend and on the label.
        assertEquals(490, coins(backend.accounts.byMobile("13900000050")));
        assertEquals("490", ((TextView) room.findViewById(R.id.tv_room_balance)).getText().toString());
        View row = laidOut(messages).getChildAt(1);
        assertEquals("Rose x1", ((TextView) row.findViewById(R.id.tvGiftNameCount)).getText().toString());
        assertEquals("送给 Bea", ((TextView) row.findViewById(R.id.tvGiftUserName)).getText().toString());
    }

    @Test
    public void diceGameGifIsInsertedInTheRoom() throws Exception {
        RoomChatActivity room = openRoom("13900000060", "13900000061", 0);
        room.findViewById(R.id.btn_room_game).performClick();
        RecyclerView messages = room.findViewById(R.id.rv_room_messages);
        await(() -> laidOut(messages).getChildCount() == 2);
        String me = UserInfoConfig.getInstance().id;
        com.tencent.imsdk.v2.V2TIMMessage game = InProcessImServer.getInstance()
                .groupHistoryOf(me, backend.family.familyOf(me), 1).get(0);
        assertTrue(new String(game.getCustomElem().getData(), java.nio.charset.StandardCharsets.UTF_8).contains("\"animation\""));
        assertEquals(View.VISIBLE, laidOut(messages).getChildAt(1).findViewById(R.id.ivImage).getVisibility());

        // the GIF strip: pictures in a row of fixed height, closed by a sent GIF, the list keeping its room
        room.findViewById(R.id.btn_room_gif).performClick();
        LinearLayout gifs = room.findViewById(R.id.ll_room_gif_list);
        await(() -> gifs.getChildCount() == 3);
        // The whole window is laid out so the strip and its pictures get real heights.
        View screen = room.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        assertTrue(gifs.getChildAt(0) instanceof android.widget.ImageView);
        assertEquals(gifs.getHeight(), gifs.getChildAt(0).getHeight());
        gifs.getChildAt(0).performClick();
        assertEquals(View.GONE, gifs.getVisibility());
        // The sent GIF becomes the third message; the strip is hidden at once on the tap.
        await(() -> messages.getAdapter().getItemCount() == 3);
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        // With the strip closed the message list takes more than 1000 of the 1920 pixels.
        assertTrue(messages.getHeight() > 1000);
    }

    @Test
    public void anotherMembersAtMessageGiftAndDiceShowInTheRoom() throws Exception {
        RoomChatActivity room = openRoom("13900000070", "13900000071", 0);
        String me = UserInfoConfig.getInstance().id;
        String fid = backend.family.familyOf(me);
        // The owner is renamed Mia after the room opened, matching the "@Mia" in the content
        // below.
        backend.accounts.byMobile("13900000070").put("nickname", "Mia");
        // Enough coins for Bea to pay the gift and the 30-coin packet.
        backend.accounts.byMobile("13900000071").put("coin", 100L);
        // Bea reports them to the server, which hands them on to the family's group
        login(backend, "13900000071");
        Map<String, String> at = new java.util.HashMap<>();
        at.put("fid", fid);
        at.put("msgType", "TxtMsg");
        at.put("atUid", me);
        at.put("content", "<at>@Mia</at> look");
        RecyclerView messages = room.findViewById(R.id.rv_room_messages);
        ApiManager.getInstance().post(ApiUrls.chatRoomSendMsg, at).subscribe();
        await(() -> laidOut(messages).getChildCount() == 2);
        IMRepository.getInstance().sendRoomGift(fid, me, "1", "1").subscribe();
        await(() -> laidOut(messages).getChildCount() == 3);
        IMRepository.getInstance().sendGameGif(fid, 1).subscribe();
        await(() -> laidOut(messages).getChildCount() == 4);
        // 30 coins in 3 shares, 10 coins a share.
        IMRepository.getInstance().sendRedPackage(fid, 30, 3, "for you").subscribe();
        await(() -> laidOut(messages).getChildCount() == 5);

        assertEquals("Bea: hi", row(messages, 0));
        assertEquals("Bea", ((TextView) laidOut(messages).getChildAt(1).findViewById(R.id.tvNickname)).getText().toString());
        // Uses the layout done on the line above.
        assertTrue(((TextView) messages.getChildAt(1).findViewById(R.id.tvContent)).getText().toString().contains("look"));
        assertEquals("Rose x1", ((TextView) messages.getChildAt(2).findViewById(R.id.tvGiftNameCount)).getText().toString());
        assertEquals(View.VISIBLE, messages.getChildAt(3).findViewById(R.id.ivImage).getVisibility());
        assertEquals(View.VISIBLE, room.findViewById(R.id.tv_room_at_me).getVisibility());

        // Bea's red packet opens through the dialog, with her name and wish; a second open is refused
        login(backend, "13900000070");
        messages.getChildAt(4).findViewById(R.id.rlRedPackageMessage).performClick();
        android.app.Dialog open = ShadowDialog.getLatestDialog();
        assertEquals("Bea", ((TextView) open.findViewById(R.id.tvName)).getText().toString());
        assertEquals("for you", ((TextView) open.findViewById(R.id.tvTitle)).getText().toString());
        open.findViewById(R.id.ivOpenRedPackage).performClick();
        TextView coin = open.findViewById(R.id.tvCoin);
        // One share of 30 in 3 is 10, taking the owner from 0 to 10 coins.
        await(() -> "10".contentEquals(coin.getText()));
        assertEquals(10, coins(backend.accounts.byMobile("13900000070")));
        open.dismiss();
        // The first dialog is dismissed and 600 ms pass before the second tap.
        Thread.sleep(600);
        laidOut(messages).getChildAt(4).findViewById(R.id.rlRedPackageMessage).performClick();
        await(() -> ShadowDialog.getLatestDialog() != open && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.open_redpackage_repeat),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvRedPackageState)).getText().toString());
        // The refused second open leaves the balance at 10.
        assertEquals(10, coins(backend.accounts.byMobile("13900000070")));
    }
}
