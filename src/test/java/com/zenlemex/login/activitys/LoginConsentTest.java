package com.zenlemex.login.activitys;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.common.PrivacyUtils;
import com.sudui.jiaoyou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LoginConsentTest {

    /** Consent not given keeps the SDK set-up from running; ticking the box runs it. */
    @Test
    public void sdkSetUpWaitsForConsent() {
        AppConfig.getInstance().agreementType = 1;
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertFalse(PrivacyUtils.canInitSDK());
        assertFalse(login.sdkInitialized);

        ((CheckBox) login.findViewById(R.id.rb_agree)).setChecked(true);
        // Ticking the box is enough for canInitSDK, but not for the set-up to run.
        assertTrue(PrivacyUtils.canInitSDK());
        // the permission notes come first; the set-up runs once they are confirmed
        assertFalse(login.sdkInitialized);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idled before the check, so set-up posted to the main thread after the click has run.
        ShadowLooper.idleMainLooper();
        assertTrue(login.sdkInitialized);
    }
}
