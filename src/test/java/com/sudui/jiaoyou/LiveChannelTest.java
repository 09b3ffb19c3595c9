/*
 * Tests two dialogs of LiveRoomActivity, the channel anchor list and the full-screen web dialog,
 * against a BackendServer started on a free port for the class. Each test logs in its own phone
 * number, stores the uid in UserInfoConfig and opens a room by rid through TestSteps. After each
 * tap the main looper is idled so the fragment transaction commits before the dialog is looked up
 * by its TAG. The second test also rebuilds the web dialog in a plain host activity to check what
 * survives recreation.
 */
package com.sudui.jiaoyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.gj.basemodule.common.WebConstants;
import com.gj.basemodule.model.UserInfoConfig;
import com.lormedex.calridex.live.activities.LiveRoomActivity;
import com.lormedex.calridex.live.channel.ChannelAnchorListDialog;
import com.lormedex.calridex.live.fragment.LiveFullWebViewDialog;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.BackendServer;

/** The live room's channel anchor list and its full-screen H5 dialog. */
@RunWith(RobolectricTestRunner.class)
public class LiveChannelTest {

    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        // Port 0 lets the server choose a free port; the bound port from start() goes into the
        // domain property before any room opens.
        backend = new BackendServer(0);
        System.setProperty("app.server.domain", "127.0.0.1:" + backend.start());
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    private static LiveRoomActivity openRoom(String phone, String rid) throws Exception {
        // The uid returned by login becomes the current user before the room is built.
        UserInfoConfig.getInstance().updateUserId(TestSteps.login(backend, phone));
        return TestSteps.openLiveRoom(rid);
    }

    @Test
    public void theChannelListShowsTheAnchorsOnAirAndATapEntersThatRoom() throws Exception {
        LiveRoomActivity room = openRoom("13800001421", "1001");
        room.findViewById(R.id.tvLiveChannel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ChannelAnchorListDialog dialog = (ChannelAnchorListDialog) room.getSupportFragmentManager().findFragmentByTag(ChannelAnchorListDialog.TAG);
        RecyclerView list = dialog.requireView().findViewById(R.id.recyclerView);
        // Measuring and laying out at 320 by 480 inside the poll binds rows as data arrives; the
        // wait ends when the adapter holds as many rows as the backend has anchors and position 2,
        // the third row, has a view holder.
        TestSteps.await(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 320, 480);
            return list.getAdapter().getItemCount() == backend.live.anchors.size() && list.findViewHolderForAdapterPosition(2) != null;
        });
        View third = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("Anchor 3", ((TextView) third.findViewById(R.id.tvChannelAnchorName)).getText().toString());

        // The tap switches the room in place: the title changes to the third anchor, rid becomes
        // 1003 and the list dialog is gone.
        third.performClick();
        TestSteps.await(() -> "Anchor 3".contentEquals(((TextView) room.findViewById(R.id.tvLiveRoomTitle)).getText()));
        assertEquals("1003", room.getRid());
        assertNull(room.getSupportFragmentManager().findFragmentByTag(ChannelAnchorListDialog.TAG));
    }

    @Test
    public void theFansClubOpensInTheFullScreenH5Dialog() throws Exception {
        LiveRoomActivity room = openRoom("13800001422", "1002");
        room.findViewById(R.id.tvLiveFansClub).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        LiveFullWebViewDialog dialog = (LiveFullWebViewDialog) room.getSupportFragmentManager().findFragmentByTag(LiveFullWebViewDialog.TAG);
        assertTrue(dialog.isShown());
        ViewGroup container = dialog.requireView().findViewById(R.id.containerUrl);
        // The WebView is added to containerUrl after the dialog shows, so the wait needs both a
        // child and a loaded URL; the URL must be the fans-system page with the room's rid as
        // query, here ?rid=1002.
        TestSteps.await(() -> container.getChildCount() > 0 && shadowOf((WebView) container.getChildAt(0)).getLastLoadedUrl() != null);
        String url = shadowOf((WebView) container.getChildAt(0)).getLastLoadedUrl();
        assertEquals(WebConstants.getFullWebMDomain(WebConstants.FANS_SYSTEM) + "?rid=1002", url);

        // rebuilt by the system, the dialog keeps its one page and no spinner that nothing would hide
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        // A fresh dialog with the same URL, -1 and true is shown in a plain FragmentActivity, so
        // recreate rebuilds it from saved state.
        LiveFullWebViewDialog.newInstance(url, -1, true).show(host.get().getSupportFragmentManager(), LiveFullWebViewDialog.TAG);
        shadowOf(Looper.getMainLooper()).idle();
        host.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        LiveFullWebViewDialog rebuilt = (LiveFullWebViewDialog) host.get().getSupportFragmentManager().findFragmentByTag(LiveFullWebViewDialog.TAG);
        // Exactly one child means the restored dialog added no second WebView next to the first.
        assertEquals(1, ((ViewGroup) rebuilt.requireView().findViewById(R.id.containerUrl)).getChildCount());
        assertEquals(View.GONE, rebuilt.requireView().findViewById(R.id.progressBar).getVisibility());
    }
}
