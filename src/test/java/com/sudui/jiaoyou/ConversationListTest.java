package com.sudui.jiaoyou;

import static com.sudui.jiaoyou.TestSteps.await;
import static com.sudui.jiaoyou.TestSteps.login;
import static com.sudui.jiaoyou.TestSteps.presenter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.gj.basemodule.cache.AccountManager;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.storage.SessionStore;
import com.gj.basemodule.ui.SingleTabWidget;
import com.gj.basemodule.utils.SpUtil;
import com.gj.rong.activity.RongConversationActivity;
import com.gj.rong.message.CustomerMessage;
import com.gj.rong.model.GiftInfo;
import com.gj.rong.model.GiftMsgInfo;
import com.gj.rong.presenter.RongConversationPresenter;
import com.lormedex.calridex.common.RongCloudUtil;
import com.lormedex.calridex.common.TimInitializer;
import com.lormedex.calridex.fragments.MessageFragment;
import com.tencent.imsdk.v2.InProcessImServer;
import com.zenlemex.chatapp.activity.ChatMainActivity;
import com.zenlemex.chatapp.chat.PickupHttpHelper;
import com.zenlemex.login.http.LoginRepository;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

@RunWith(RobolectricTestRunner.class)
public class ConversationListTest {

    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = new BackendServer(0);
        // Port 0 lets the server pick a free port, and start returns the port it got.
        System.setProperty("app.server.domain", "127.0.0.1:" + backend.start());
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    private static List<String> names(RecyclerView list) {
        // Rows exist only after layout, so the list is measured and laid out at 1080x1920 first;
        // only rows that fit are counted.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_conversation_name)).getText().toString());
        }
        return names;
    }

    /** Long-presses the row and picks the dialog item with that text. */
    private static void manage(RecyclerView list, int row, int itemText) {
        list.getChildAt(row).performLongClick();
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String text = RuntimeEnvironment.getApplication().getString(itemText);
        CharSequence[] items = shadowOf(dialog).getItems();
        for (int i = 0; i < items.length; i++) {
            // Every item with this text is clicked, not just the first. The looper is then idled
            // so the action runs.
            if (text.contentEquals(items[i])) shadowOf(dialog).clickOnItem(i);
        }
        ShadowLooper.idleMainLooper();
    }

    /** Logs the user in (Tencent IM too) and starts the main screen; it connects the IM stand-ins. */
    private static ChatMainActivity startMain(String phone) throws Exception {
        SpUtil.putString(RuntimeEnvironment.getApplication(), "COMMON_PROTOCOL_CHECK", "1");
        RongCloudUtil.INSTANCE.init(RuntimeEnvironment.getApplication());
        TimInitializer.INSTANCE.init(RuntimeEnvironment.getApplication());
        String me = login(backend, phone);
        AccountManager.getInstance().setLoggedIn(true);
        UserInfoConfig.getInstance().updateUserId(me);
        LoginRepository.getInstance().getMyInfo().subscribe();
        // The token must start with this user's id and ":", so a token left from an earlier login
        // in the same test does not count.
        await(() -> UserInfoConfig.getInstance().ryToken != null && UserInfoConfig.getInstance().ryToken.startsWith(me + ":"));
        ChatMainActivity main = Robolectric.buildActivity(ChatMainActivity.class).setup().get();
        await(() -> RongIMClient.getInstance().isConnected());
        return main;
    }

    private static RecyclerView openMessageTab(ChatMainActivity main) {
        ((SingleTabWidget) main.findViewById(R.id.main_tabs)).setCurrentTab(ChatMainActivity.messageTabIndex);
        // Idling lets the tab's fragment attach before it is looked up.
        ShadowLooper.idleMainLooper();
        // get() throws if no MessageFragment is attached.
        MessageFragment tab = (MessageFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MessageFragment).findFirst().get();
        return tab.getConversationListFragment().requireView().findViewById(R.id.recycleView);
    }

    private static String content(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.tv_conversation_content)).getText().toString();
    }

    private static TextView badge(ChatMainActivity main) {
        return ((SingleTabWidget) main.findViewById(R.id.main_tabs)).getChildAt(ChatMainActivity.messageTabIndex)
                .findViewById(R.id.pop_number);
    }

    @Test
    public void messageTabListsManagesAndOpensConversations() throws Exception {
        // Both peers log in so the backend knows their nicknames. The user logs in last inside
        // startMain, which leaves the session with the user.
        String anna = login(backend, "13900000011");
        backend.accounts.byMobile("13900000011").put("nickname", "Anna");
        String bob = login(backend, "13900000012");
        backend.accounts.byMobile("13900000012").put("nickname", "Bob");
        ChatMainActivity main = startMain("13900000010");

        // Outgoing messages to Anna add nothing to the unread count.
        RongIMClient.getInstance().insertOutgoingMessage(Conversation.ConversationType.PRIVATE, anna,
                Message.SentStatus.SENT, TextMessage.obtain("hello Anna"), null);
        GiftMsgInfo to = GiftMsgInfo.create();
        to.toUserId = anna;
        RongIMClient.getInstance().insertOutgoingMessage(Conversation.ConversationType.PRIVATE, anna, Message.SentStatus.SENT,
                CustomerMessage.obtainGift(GiftInfo.create("1", "me", "1", "Rose", "", "", "10", 1), to), null);
        // The short pause gives Bob's messages a later time, so his row sorts first.
        Thread.sleep(5);
        // Two incoming messages give the unread 2 on Bob's row and on the badge.
        for (int i = 0; i < 2; i++) {
            RongIMClient.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE, bob, bob,
                    new Message.ReceivedStatus(0), TextMessage.obtain("hi " + i), null);
        }
        RecyclerView list = openMessageTab(main);
        await(() -> names(list).equals(java.util.Arrays.asList("Bob", "Anna")));

        // the names the stand-in serves, the latest messages' summaries, Bob's unread messages on his row and on the tab's badge
        assertEquals(java.util.Arrays.asList("Bob", "Anna"), names(list));
        // The gift, sent after the text, is Anna's latest summary.
        assertEquals(java.util.Arrays.asList("hi 1", "[Sent gift] Rose"), java.util.Arrays.asList(content(list, 0), content(list, 1)));
        assertEquals("2", ((TextView) list.getChildAt(0).findViewById(R.id.tv_conversation_unread)).getText().toString());
        TextView badge = badge(main);
        await(() -> "2".contentEquals(badge.getText()));
        assertEquals(View.VISIBLE, badge.getVisibility());

        // set top moves Anna first
        manage(list, 1, R.string.set_top_conversation);
        await(() -> names(list).get(0).equals("Anna"));
        assertEquals(java.util.Arrays.asList("Anna", "Bob"), names(list));

        // delete removes Bob, after the confirmation
        manage(list, 1, R.string.delete_conversation);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Row 1 was Bob, because Anna is on top by now. The confirmed delete leaves one row.
        await(() -> names(list).size() == 1);
        assertEquals(java.util.Arrays.asList("Anna"), names(list));

        // a tap opens the chat with Anna
        list.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(main).getNextStartedActivity();
        // Other activities the main screen started are skipped until the chat.
        while (started != null && !RongConversationActivity.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(main).getNextStartedActivity();
        }
        assertTrue(started != null);
        assertEquals(anna, started.getStringExtra(RongConversationActivity.EXTRA_TARGET_ID));
    }

    @Test
    public void familyRowNewMessagesAndIgnoreAll() throws Exception {
        String anna = login(backend, "13900000014");
        String me = login(backend, "13900000013");
        // The group message goes out before the main screen starts, so the first list load already
        // has it.
        String fid = backend.family.createFamily(me, "Sunflowers");
        backend.family.addMember(fid, anna);
        InProcessImServer.getInstance().sendGroupTextMessage(anna, fid, "welcome");
        ChatMainActivity main = startMain("13900000013");
        RecyclerView list = openMessageTab(main);

        // the family row: the group's name and its latest message
        await(() -> names(list).equals(java.util.Collections.singletonList("Sunflowers")) && "welcome".equals(content(list, 0)));
        assertEquals("welcome", content(list, 0));

        // a message arriving while the list is open shows at once
        RongIMClient.getInstance().deliver(anna, me, TextMessage.obtain("are you there?"));
        // The private chat joins as a second row below the family row.
        await(() -> names(list).size() == 2);
        assertEquals("are you there?", content(list, 1));
        await(() -> "2".contentEquals(badge(main).getText()));

        // a picture reads as "[图片]"
        io.rong.message.ImageMessage picture = io.rong.message.ImageMessage.obtain();
        // The picture needs a remote URI to be delivered.
        picture.setRemoteUri(android.net.Uri.parse("https://img.example/p.jpg"));
        RongIMClient.getInstance().deliver(anna, me, picture);
        await(() -> "[图片]".equals(content(list, 1)));
        assertEquals("[图片]", content(list, 1));

        // Anna's @ of the user, through the server: the family row reads its text after a red "[有人@我]"
        login(backend, "13900000014");
        java.util.Map<String, String> at = new java.util.HashMap<>();
        at.put("fid", fid);
        at.put("msgType", "TxtMsg");
        at.put("atUid", me);
        at.put("content", "<at>@Max</at> are you coming");
        com.gj.basemodule.api.ApiManager.getInstance().post(com.gj.basemodule.api.ApiUrls.chatRoomSendMsg, at).subscribe();
        // The @ moves the family row back to the top.
        await(() -> "[有人@我]@Max are you coming".equals(content(list, 0)));
        assertEquals("[有人@我]@Max are you coming", content(list, 0));

        // ignoring all unread clears the rows and the badge
        manage(list, 0, R.string.mark_all_conversation_readed);
        await(() -> badge(main).getVisibility() != View.VISIBLE);
        assertTrue(badge(main).getVisibility() != View.VISIBLE);
        // Row 1, the private chat, loses its unread count too.
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.tv_conversation_unread).getVisibility());
    }

    private static RongConversationActivity openChat(String targetId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RongConversationActivity.class)
                .putExtra(RongConversationActivity.EXTRA_TARGET_ID, targetId);
        RongConversationActivity chat = Robolectric.buildActivity(RongConversationActivity.class, intent).setup().get();
        // The chat info and the gift list both load asynchronously, and sending a gift needs the
        // list.
        await(() -> presenter(chat).getChatInfo() != null && presenter(chat).getGiftList() != null);
        return chat;
    }

    @Test
    public void sentMessagesGiftsAndGreetingsReachTheReceiver() throws Exception {
        String anna = login(backend, "13900000016");
        String me = login(backend, "13900000015");
        // The user gets 100 coins so the gift below can be paid for.
        backend.accounts.user(me).put("nickname", "Max");
        backend.accounts.user(me).put("coin", 100L);
        startMain("13900000015");
        RongConversationActivity chat = openChat(anna);
        for (String text : new String[]{"hi Anna", "how are you?"}) {
            ((EditText) chat.findViewById(R.id.et_input)).setText(text);
            chat.findViewById(R.id.btn_send).performClick();
            // Each send waits for the backend before the next one, which keeps the order the
            // receiver sees.
            await(() -> backend.rong.privateMessages.stream().anyMatch(m -> text.equals(m.get("content"))));
        }
        // a GIF from the chat's strip goes out as a sticker by its URL
        chat.findViewById(R.id.ivGif).performClick();
        RecyclerView strip = chat.findViewById(R.id.gifRecyclerView);
        // The strip holds three GIFs and is laid out so its first row exists to click.
        await(() -> strip.getAdapter().getItemCount() == 3);
        strip.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(160, View.MeasureSpec.EXACTLY));
        strip.layout(0, 0, 1080, 160);
        strip.getChildAt(0).performClick();
        // The GIF is the third private message, after the two texts.
        await(() -> backend.rong.privateMessages.size() == 3);
        assertEquals("EmoMsg", backend.rong.privateMessages.get(2).get("msgType"));
        assertEquals("https://img.example/emo/laugh.gif", backend.rong.privateMessages.get(2).get("content"));
        RongConversationPresenter presenter = presenter(chat);
        // The greeting goes through its own backend list, not the private messages.
        PickupHttpHelper.getInstance().pickUp(new String[]{anna}, 0, 0);
        await(() -> backend.friends.greetings.size() == 1);
        presenter.sendGift(presenter.getGiftList().gifts.get(0), "1");
        await(() -> backend.privateChat.sentGifts.size() == 1);

        // Anna logs in on the same device: what arrived while she was away brings up the tab's badge
        ChatMainActivity main = startMain("13900000016");
        TextView badge = ((SingleTabWidget) main.findViewById(R.id.main_tabs)).getChildAt(ChatMainActivity.messageTabIndex)
                .findViewById(R.id.pop_number);
        await(() -> badge.getVisibility() == View.VISIBLE);
        // There are 5 unread: two texts, the GIF, the greeting and the gift.
        assertEquals("5", badge.getText().toString());
        // Max's row with the gift as its summary and all five unread
        RecyclerView list = openMessageTab(main);
        await(() -> names(list).equals(java.util.Collections.singletonList("Max")));
        // The gift, sent last, is the row's summary.
        assertEquals("[Received gift] Rose", content(list, 0));
        assertEquals("5", ((TextView) list.getChildAt(0).findViewById(R.id.tv_conversation_unread)).getText().toString());

        // her chat with Max shows the texts, the GIF and the gifts as received rows
        RongConversationActivity received = openChat(me);
        View screen = received.getWindow().getDecorView();
        // The whole screen is laid out so that the message rows exist.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        RecyclerView rows = received.findViewById(R.id.recycler_view);
        List<String> texts = new ArrayList<>();
        int images = 0;
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView text = rows.getChildAt(i).findViewById(R.id.tv_message);
            if (text != null && text.isShown()) texts.add(text.getText().toString());
            View image = rows.getChildAt(i).findViewById(R.id.iv_image);
            if (image != null && image.isShown()) images++;
        }
        // The greeting shows as a gift row, "Sent Hello x1", and the GIF is the one image row.
        assertEquals(java.util.Arrays.asList("hi Anna", "how are you?", "Sent Hello x1", "Sent Rose x1"), texts);
        assertEquals(1, images);
    }
}
