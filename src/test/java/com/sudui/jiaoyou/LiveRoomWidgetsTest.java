package com.sudui.jiaoyou;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gj.basemodule.model.UserInfoConfig;
import com.lormedex.calridex.live.activities.LiveRoomActivity;
import com.lormedex.calridex.live.model.OnAudioPKStart;

import org.greenrobot.eventbus.EventBus;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.BackendServer;

/** Live room widgets: the new-user welfare and the PK countdown. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomWidgetsTest {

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

    private static LiveRoomActivity openRoom(String phone, String rid) throws Exception {
        // The user id is set from the login so that UserInfoConfig.id, read by the test, is this
        // user.
        UserInfoConfig.getInstance().updateUserId(TestSteps.login(backend, phone));
        return TestSteps.openLiveRoom(rid);
    }

    @Test
    public void theNewUserWelfareShowsAndIsReceived() throws Exception {
        LiveRoomActivity room = openRoom("13800001411", "1001");
        String uid = UserInfoConfig.getInstance().id;
        View welfare = room.findViewById(R.id.liveWelfareLayout);
        // The image is awaited too, because the test taps it.
        TestSteps.await(() -> welfare.getVisibility() == View.VISIBLE && welfare.findViewById(R.id.ivImage) != null);
        assertEquals("New-user welfare", ((TextView) welfare.findViewById(R.id.tvText)).getText().toString());

        welfare.findViewById(R.id.ivImage).performClick();
        TestSteps.await(() -> welfare.getVisibility() == View.GONE);
        // Receiving the welfare credits 100 coins and sets the stored deadline to 0.
        assertEquals(100L, ((Number) backend.accounts.user(uid).get("coin")).longValue());
        assertEquals(Long.valueOf(0), backend.liveWelfare.deadlines.get(uid));
        assertEquals("Welfare received: 100 coins", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPkStartCountsDownThreeTwoOne() throws Exception {
        LiveRoomActivity room = openRoom("13800001412", "1002");
        ImageView countDown = room.findViewById(R.id.ivPkCountDown);
        float density = room.getResources().getDisplayMetrics().density;

        EventBus.getDefault().post(new OnAudioPKStart());
        // Posting the event starts the countdown, and idling runs the handler it triggers.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, countDown.getVisibility());
        // The digit images are told apart by bitmap width, scaled by density: 63 dp for 3 and 62
        // dp for 2.
        assertEquals((int) (63 * density), ((BitmapDrawable) countDown.getDrawable()).getBitmap().getWidth()); // pk_cd_3
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals((int) (62 * density), ((BitmapDrawable) countDown.getDrawable()).getBitmap().getWidth()); // pk_cd_2
        // One second moves to the next digit, and after 2000 ms more (3 s in all) the view is
        // hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(View.GONE, countDown.getVisibility());
    }
}
