package com.sudui.jiaoyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.gj.basemodule.common.PrivacyUtils;
import com.gj.basemodule.utils.StorageUtils;
import com.lormedex.calridex.MainService;
import com.lormedex.calridex.activities.WelcomeActivity;
import com.zenlemex.chatapp.ChatApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** The launcher shows the welcome screen and asks for consent once ChatApp's set-up ran. */
    @Test
    public void launcherAsksForConsentAfterAppSetUp() {
        // Robolectric builds the manifest's application, so ChatApp's set-up has already run
        // before any activity.
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof ChatApp);
        // set-up that runs whatever consent says
        assertFalse(StorageUtils.get("public_key").isEmpty());
        // This reads the first service the application started, and reading it takes it off the
        // queue.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MainService.class.getName(), service.getComponent().getClassName());

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        assertNotNull(welcome.findViewById(R.id.tv_app_name));

        // This is the latest dialog, the one the welcome screen showed on setup.
        AlertDialog consent = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        assertFalse(PrivacyUtils.canInitSDK());
        consent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // This runs whatever the click posted to the main looper before consent is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(PrivacyUtils.canInitSDK());
    }

    /** Without consent nothing but the welcome screen is left: disagreeing closes it. */
    @Test
    public void disagreeingClosesTheApp() {
        // The activity is built without the launcher intent, and consent is still asked.
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(welcome.isFinishing());
        assertFalse(PrivacyUtils.canInitSDK());
    }
}
