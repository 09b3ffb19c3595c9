/*
 * Walks the login and registration screens against a BackendServer reachable under two names for
 * one port. Robolectric doesn't chain activities, so each step takes the intent the previous
 * activity started from its shadow and builds the next activity from it. Results go back with
 * receiveResult, which calls the caller's onActivityResult. Verification codes are read from the
 * backend's record of the last code issued to a number. One test sets stored consent and agreement
 * values directly to check that the login screen asks again and keeps its SDKs off.
 */
package com.sudui.jiaoyou;

import static com.sudui.jiaoyou.TestSteps.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.gj.basemodule.cache.AccountManager;
import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.common.Constants;
import com.gj.basemodule.utils.SpUtil;
import com.zenlemex.chatapp.BuildConfig;
import com.gj.basemodule.model.UserInfoConfig;
import com.lormedex.calridex.activities.WelcomeActivity;
import com.zenlemex.chatapp.activity.UrlActivity;
import com.zenlemex.login.activitys.LoginActivity;
import com.zenlemex.login.activitys.PhoneLoginActivity;
import com.zenlemex.login.activitys.Register1Activity;
import com.zenlemex.login.activitys.Register2Activity;
import com.zenlemex.login.activitys.UpdateInfoActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.Accounts;
import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = new BackendServer(0);
        int port = backend.start();
        System.setProperty("app.server.domain", "127.0.0.1:" + port);
        // The backup domain names the same port through localhost, so requests sent to either
        // address reach this server.
        System.setProperty("app.server.backupDomain", "localhost:" + port);
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** Each test starts as a new user (the app's singletons outlive a test). */
    @Before
    public void loggedOut() {
        AccountManager.getInstance().setLoggedIn(false);
    }

    /** Consent on the welcome screen, then the login route opens the login screen. */
    private static LoginActivity loginScreen() {
        // The latest dialog after WelcomeActivity setup is taken as the consent dialog; its
        // positive button is pressed and the looper idled so the start of LoginActivity is
        // recorded.
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(welcome).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // granted, so LoginActivity's phone-state request opens no permission screen in between
        shadowOf(welcome.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        // The intent WelcomeActivity started is reused, so LoginActivity sees the same extras.
        return Robolectric.buildActivity(LoginActivity.class, next).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Phone login with the code the stand-in issued ends logged in, and the main screen is asked for. */
    @Test
    public void phoneLoginWithIssuedCode() throws Exception {
        LoginActivity login = loginScreen();
        // the privacy link opens in the app's web page
        TextView privacy = login.findViewById(R.id.tvPrivate);
        ((Spanned) privacy.getText()).getSpans(0, privacy.length(), ClickableSpan.class)[1].onClick(privacy);
        assertEquals(UrlActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // Thread.sleep lets wall-clock time pass between clicks; Robolectric's looper clock
        // doesn't move with it.
        Thread.sleep(600);
        login.findViewById(R.id.login_tv_by_phone).performClick();
        Intent phoneIntent = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(PhoneLoginActivity.class.getName(), phoneIntent.getComponent().getClassName());
        ActivityController<PhoneLoginActivity> phone = Robolectric.buildActivity(PhoneLoginActivity.class, phoneIntent).setup();

        type(phone.get(), R.id.register1_et_mobile_phone, "13800000001");
        phone.get().findViewById(R.id.register1_btn_get_vcode).performClick();
        // The code is requested over HTTP, so the test waits until the backend has issued one and
        // then types that code.
        await(() -> backend.accounts.lastCode("13800000001") != null);
        type(phone.get(), R.id.register1_et_verify_code, backend.accounts.lastCode("13800000001"));
        phone.get().findViewById(R.id.register1_btn_next_step).performClick();
        // Finishing the phone screen marks the end of the login request.
        await(() -> phone.get().isFinishing());

        // The phone screen returns RESULT_OK, the account is logged in, and the current user id is
        // the backend's id for that number.
        assertEquals(Activity.RESULT_OK, shadowOf(phone.get()).getResultCode());
        assertTrue(AccountManager.getInstance().isLogin);
        assertEquals(backend.accounts.byMobile("13800000001").get("id"), UserInfoConfig.getInstance().id);

        // a new user's profile is incomplete: LoginActivity sends it to the profile screen
        shadowOf(login).receiveResult(phoneIntent, Activity.RESULT_OK, null);
        Intent complete = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(UpdateInfoActivity.class.getName(), complete.getComponent().getClassName());
    }

    /** After an update, an agreement stored before it is asked for again before any SDK starts. */
    @Test
    public void updateAsksForTheAgreementBeforeTheSdks() throws Exception {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        SpUtil.putString(app, "COMMON_PROTOCOL_CHECK", "1");
        // Consent is marked as given earlier for this package, but for version VERSION_CODE minus
        // 1, and agreementType is 1; the finally restores 0 because AppConfig is a singleton.
        SpUtil.putString(app, "PRIVACY_CHANNEL", Constants.PACKAGE_ID);
        SpUtil.putString(app, "PRIVACY_VERSION", String.valueOf(BuildConfig.VERSION_CODE - 1));
        AppConfig.getInstance().agreementType = 1;
        try {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            // sdkInitialized is private, so it is read by reflection; false means no SDK started,
            // and the unchecked box means consent must be given again.
            java.lang.reflect.Field started = LoginActivity.class.getDeclaredField("sdkInitialized");
            started.setAccessible(true);
            assertFalse(started.getBoolean(login));
            assertFalse(((android.widget.CheckBox) login.findViewById(R.id.rb_agree)).isChecked());
        } finally {
            AppConfig.getInstance().agreementType = 0;
        }
    }

    /** The screen's own checks: no number, no request. */
    @Test
    public void emptyPhoneIsRefusedOnScreen() {
        // No number is typed, so the check happens on screen and the toast must be the one asking
        // for an 11-digit number.
        PhoneLoginActivity phone = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
        phone.findViewById(R.id.register1_btn_get_vcode).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(phone.getString(R.string.input_mobile_11), ShadowToast.getTextOfLatestToast());
    }

    /** A wrong code is refused by the server and the user stays logged out. */
    @Test
    public void wrongCodeIsRefused() throws Exception {
        ActivityController<PhoneLoginActivity> phone = Robolectric.buildActivity(PhoneLoginActivity.class).setup();
        type(phone.get(), R.id.register1_et_mobile_phone, "13800000002");
        phone.get().findViewById(R.id.register1_btn_get_vcode).performClick();
        await(() -> backend.accounts.lastCode("13800000002") != null);
        // The wrong code is picked to differ from the issued one: 000000, or 111111 when 000000
        // was the code issued.
        String wrong = backend.accounts.lastCode("13800000002").equals("000000") ? "111111" : "000000";
        type(phone.get(), R.id.register1_et_verify_code, wrong);
        phone.get().findViewById(R.id.register1_btn_next_step).performClick();
        await(() -> "Wrong verification code".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("Wrong verification code", ShadowToast.getTextOfLatestToast());
        assertFalse(AccountManager.getInstance().isLogin);
        // No account exists for the number afterwards, so a refused code creates no user.
        assertNull(backend.accounts.byMobile("13800000002"));
    }

    /** Registration: code, check, password, profile, then the main screen route. */
    @Test
    public void registrationEndsLoggedIn() throws Exception {
        LoginActivity login = loginScreen();
        // tvAutoLogin starts Register1Activity for the registration path.
        login.findViewById(R.id.tvAutoLogin).performClick();
        Intent r1Intent = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(Register1Activity.class.getName(), r1Intent.getComponent().getClassName());
        Register1Activity register1 = Robolectric.buildActivity(Register1Activity.class, r1Intent).setup().get();

        type(register1, R.id.register1_et_mobile_phone, "13800000003");
        register1.findViewById(R.id.register1_btn_get_vcode).performClick();
        await(() -> backend.accounts.lastCode("13800000003") != null);
        type(register1, R.id.register1_et_verify_code, backend.accounts.lastCode("13800000003"));
        register1.findViewById(R.id.register1_btn_next_step).performClick();
        // peek leaves the intent in place, so the next line can still take it with
        // getNextStartedActivityForResult.
        await(() -> shadowOf(register1).peekNextStartedActivityForResult() != null);

        Intent r2Intent = shadowOf(register1).getNextStartedActivityForResult().intent;
        assertEquals(Register2Activity.class.getName(), r2Intent.getComponent().getClassName());
        Register2Activity register2 = Robolectric.buildActivity(Register2Activity.class, r2Intent).setup().get();
        type(register2, R.id.register2_et_password, "secret123");
        register2.findViewById(R.id.register2_btn_register).performClick();
        // Register2 finishes once the password registration succeeded, and the account is logged
        // in at that point.
        await(register2::isFinishing);
        assertTrue(AccountManager.getInstance().isLogin);

        // Passing Register2's RESULT_OK back to Register1 makes it start the profile screen.
        shadowOf(register1).receiveResult(r2Intent, Activity.RESULT_OK, null);
        Intent infoIntent = shadowOf(register1).getNextStartedActivityForResult().intent;
        UpdateInfoActivity info = Robolectric.buildActivity(UpdateInfoActivity.class, infoIntent).setup().get();
        type(info, R.id.et_nickname, "Lin");
        info.findViewById(R.id.btn_submit_info).performClick();
        await(info::isFinishing);
        // The submitted nickname must be stored on the backend for the number, and updateInfo set
        // on the client.
        Map<String, Object> user = backend.accounts.byMobile("13800000003");
        assertEquals("Lin", user.get("nickname"));
        assertTrue(UserInfoConfig.getInstance().updateInfo);

        // After the profile result, both Register1 and the login screen under it are finishing.
        shadowOf(register1).receiveResult(infoIntent, Activity.RESULT_OK, null);
        assertTrue(register1.isFinishing());
        assertTrue(login.isFinishing());
        // consent given on the welcome screen: the login screen set up the IM SDK
        assertNotNull(com.gj.im.TimManager.getContext());

        // next time the login screen offers the saved account: quick login
        AccountManager.getInstance().setLoggedIn(false);
        Thread.sleep(600);
        // A new LoginActivity after logging out shows the saved last account with its nickname.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(android.view.View.VISIBLE, again.findViewById(R.id.rl_last_login_user).getVisibility());
        assertEquals("Lin", ((TextView) again.findViewById(R.id.tv_last_user_nickname)).getText().toString());
        // or another number: the phone login
        again.findViewById(R.id.tvOtherPhoneLogin).performClick();
        // Another-number login goes to PhoneLoginActivity.
        assertEquals(PhoneLoginActivity.class.getName(), shadowOf(again).getNextStartedActivityForResult().intent.getComponent().getClassName());
        Thread.sleep(600);
        // Resuming the saved account logs in again without a code and finishes the login screen.
        again.findViewById(R.id.btn_resume_last_login).performClick();
        await(again::isFinishing);
        assertTrue(AccountManager.getInstance().isLogin);
    }
}
