package com.sudui.jiaoyou;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.gj.basemodule.storage.SessionStore;
import com.lormedex.calridex.android.util.RoomNavigator;
import com.lormedex.calridex.live.activities.LiveRoomActivity;
import com.lormedex.user.api.UserLocationApi;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** Steps the tests share: waiting on the main looper, the SMS login on the backend stand-in, entering a live room, a chat's presenter. */
final class TestSteps {

    private TestSteps() {
    }

    /** Runs the main looper until the condition holds (at most ten seconds). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }

    /** Logs in on the stand-in with the SMS code; a new number makes a new user. Returns its id. */
    static String login(BackendServer backend, String phone) throws Exception {
        UserLocationApi.getInstance().sendVerifyCode(phone).subscribe();
        await(() -> backend.accounts.lastCode(phone) != null);
        UserLocationApi.getInstance().loginByCode(phone, backend.accounts.lastCode(phone)).subscribe();
        await(() -> backend.accounts.byMobile(phone) != null
                && String.valueOf(backend.accounts.byMobile(phone).get("id")).equals(SessionStore.getInstance().get("uid")));
        return String.valueOf(backend.accounts.byMobile(phone).get("id"));
    }

    /** Opens live room rid the way the app does (RoomNavigator's route) and waits until it has loaded. */
    static LiveRoomActivity openLiveRoom(String rid) throws Exception {
        RoomNavigator.enterRoom(RuntimeEnvironment.getApplication(), rid);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LiveRoomActivity.class.getName(), intent.getComponent().getClassName());
        LiveRoomActivity room = Robolectric.buildActivity(LiveRoomActivity.class, intent).setup().visible().get();
        await(() -> ((TextView) room.findViewById(R.id.tvLiveRoomTitle)).getText().toString().startsWith("Anchor")
                || room.findViewById(R.id.tvLiveManagers).getVisibility() == View.VISIBLE);
        return room;
    }

    /** The presenter of the chat screen's fragment. */
    static com.gj.rong.presenter.RongConversationPresenter presenter(com.gj.rong.activity.RongConversationActivity chat) {
        try {
            java.lang.reflect.Field f = chat.getFragment().getClass().getDeclaredField("mRongPresenter");
            f.setAccessible(true);
            return (com.gj.rong.presenter.RongConversationPresenter) f.get(chat.getFragment());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
