package com.sudui.jiaoyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.lormedex.calridex.common.share.ShareCallback;
import com.lormedex.calridex.common.share.ShareCallbackAdapter;
import com.lormedex.calridex.common.share.SocialShareDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.zenlemex.chatapp.activity.UrlActivity;
import com.zenlemex.chatapp.common.share.InviteSaveShareDialog;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** The H5 page's share (web page bridge -> share sheet -> Umeng share) with no social app installed. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = new BackendServer(0);
        // Set before any test runs, so the app under test sends its requests to the local backend
        // on the port start() returned.
        System.setProperty("app.server.domain", "127.0.0.1:" + backend.start());
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void h5ShareWithoutTheAppReportsFailure() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UrlActivity.class)
                .putExtra(UrlActivity.EXTRA_URL, "http://127.0.0.1/help/invite");
        UrlActivity page = Robolectric.buildActivity(UrlActivity.class, intent).setup().get();
        WebView web = page.findViewById(R.id.webView);
        // The page's script reaches the bridge under the name android; calling it directly stands
        // in for the script.
        UrlActivity.JsBridge bridge = (UrlActivity.JsBridge) Shadows.shadowOf(web).getJavascriptInterface("android");
        bridge.share("{\"title\":\"Join me\",\"url\":\"http://127.0.0.1/invite?code=7\"}");
        // The sheet is shown through the main looper, so it can only be found after the idle.
        ShadowLooper.idleMainLooper();
        SocialShareDialog sheet = (SocialShareDialog) page.getSupportFragmentManager().findFragmentByTag("SocialShareDialog");
        assertNotNull(sheet);
        ViewGroup rows = (ViewGroup) sheet.requireView();
        // Every child of the sheet's root is taken for a TextView; a row of any other type fails
        // the cast.
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if ("QQ".contentEquals(((TextView) row).getText())) row.performClick();
        }
        ShadowLooper.idleMainLooper();
        assertEquals(page.getString(R.string.share_app_not_installed), ShadowToast.getTextOfLatestToast());
        // With the app missing, the sheet both toasts and dismisses itself.
        assertNull(page.getSupportFragmentManager().findFragmentByTag("SocialShareDialog"));

        // The Umeng share itself, as the platform shares start it: no WeChat app -> the listener's error.
        String[] result = {null};
        new ShareAction(page).setPlatform(SHARE_MEDIA.WEIXIN)
                .setCallback(new ShareCallbackAdapter(new ShareCallback() {
                    @Override public void onShareStart(int channel) { }
                    @Override public void onShareSuccess(int channel) { result[0] = "success " + channel; }
                    @Override public void onShareError(int channel, Throwable t) { result[0] = "error " + channel; }
                    @Override public void onShareCancel(int channel) { result[0] = "cancel " + channel; }
                    @Override public void onShareUnavailable(int channel) { result[0] = "unavailable " + channel; }
                }))
                .withMedia(new UMWeb("http://127.0.0.1/invite?code=7")).share();
        // Read right after share(), with no idle, so the error has to arrive synchronously.
        assertEquals("error 1", result[0]);

        // The invite dialog opens with its share type (it has no save or share action of its own).
        InviteSaveShareDialog invite = InviteSaveShareDialog.newInstance(1);
        invite.show(page.getSupportFragmentManager(), "invite");
        // show() commits the fragment transaction later; the idle runs it before getShareId is
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals(1, invite.getShareId());
    }
}
