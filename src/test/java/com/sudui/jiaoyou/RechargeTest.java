package com.sudui.jiaoyou;

import static com.sudui.jiaoyou.TestSteps.await;
import static com.sudui.jiaoyou.TestSteps.presenter;
import static com.sudui.jiaoyou.TestSteps.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gj.basemodule.cache.AccountManager;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.storage.SessionStore;
import com.gj.basemodule.utils.SpUtil;
import com.gj.rong.activity.RongConversationActivity;
import com.lormedex.calridex.common.RongCloudUtil;
import com.lormedex.calridex.recharge.RechargeActivity;
import com.zenlemex.chatapp.activity.ChatMainActivity;
import com.zenlemex.chatapp.activity.RealVerifyActivity;
import com.zenlemex.chatpay.common.pay.PayDelegate;
import com.zenlemex.chatpay.common.pay.PayManager;
import com.zenlemex.chatpay.common.pay.PayResult;
import com.zenlemex.login.http.LoginRepository;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import io.reactivex.disposables.Disposable;
import io.rong.imlib.RongIMClient;

/** Recharge from the chat's recharge prompt (orders stay unpaid until the test confirms one) and real-name via Alipay. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

    private static BackendServer backend;
    private String me;
    private String anna;
    private ChatMainActivity main;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = new BackendServer(0);
        System.setProperty("app.server.domain", "127.0.0.1:" + backend.start());
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Before
    public void setUp() throws Exception {
        // The server lives for the whole class and setUp runs before each test, so Anna logs in
        // only the first time. "me" logs in after her, so the session is mine.
        anna = backend.accounts.byMobile("13900000031") != null
                ? String.valueOf(backend.accounts.byMobile("13900000031").get("id")) : login(backend, "13900000031");
        SpUtil.putString(RuntimeEnvironment.getApplication(), "COMMON_PROTOCOL_CHECK", "1");
        // RongCloud is set up before login so the later connect can use the token.
        RongCloudUtil.INSTANCE.init(RuntimeEnvironment.getApplication());
        me = login(backend, "13900000030");
        // Zero coins makes the gift in openRecharge unaffordable, which brings up the recharge
        // prompt.
        backend.accounts.user(me).put("coin", 0L);
        AccountManager.getInstance().setLoggedIn(true);
        UserInfoConfig.getInstance().updateUserId(SessionStore.getInstance().get("uid"));
        LoginRepository.getInstance().getMyInfo().subscribe();
        // The Rong token arrives with my info; the main screen then connects with it.
        await(() -> UserInfoConfig.getInstance().ryToken != null);
        main = Robolectric.buildActivity(ChatMainActivity.class).setup().get();
        await(() -> RongIMClient.getInstance().isConnected());
    }

    /** A gift without coins in the chat brings the recharge prompt; its recharge button opens the recharge screen. */
    private ActivityController<RechargeActivity> openRecharge() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RongConversationActivity.class)
                .putExtra(RongConversationActivity.EXTRA_TARGET_ID, anna)
                .putExtra(RongConversationActivity.EXTRA_NICKNAME, "Anna");
        RongConversationActivity chat = Robolectric.buildActivity(RongConversationActivity.class, intent).setup().get();
        await(() -> presenter(chat) != null && presenter(chat).getGiftList() != null);
        // Sends the first listed gift, quantity "1", which zero coins cannot pay for.
        presenter(chat).sendGift(presenter(chat).getGiftList().gifts.get(0), "1");
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        // Old starts are drained so started() only sees what the dialog's button opens.
        clearStarted();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent next = started(RechargeActivity.class);
        ActivityController<RechargeActivity> controller = Robolectric.buildActivity(RechargeActivity.class, next).setup();
        await(() -> rows(controller.get()).getChildCount() > 0);
        return controller;
    }

    private static void clearStarted() {
        ShadowLooper.idleMainLooper();
        // Empty body: the loop only drains the application's started queue.
        while (Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
    }

    /** The first activity started of the class, among those started since clearStarted. */
    private static Intent started(Class<?> type) {
        // Skips other activities started since clearStarted, and throws if none matches.
        ShadowLooper.idleMainLooper();
        Intent next;
        while ((next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) return next;
        }
        throw new AssertionError(type.getSimpleName() + " was not started");
    }

    private static RecyclerView rows(RechargeActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerView_pay);
        // A RecyclerView has no children until it is measured and laid out; a 1080×1920 pass
        // forces that.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static String balance(RechargeActivity activity) {
        return ((TextView) activity.findViewById(R.id.tv_recharge_balance)).getText().toString();
    }

    /** Taps the first amount (6 yuan) and the given way on the way sheet; waits for the order. */
    private void buy(RechargeActivity activity, int wayId) throws Exception {
        // Counted before the click, so the wait ends on this call's new order.
        int before = backend.recharge.orders.size();
        rows(activity).getChildAt(0).performClick();
        // The payment-way sheet is found by its fragment tag "bottom".
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("bottom") != null);
        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("bottom");
        assertNotNull(sheet);
        sheet.getDialog().findViewById(wayId).performClick();
        await(() -> backend.recharge.orders.size() > before);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void rechargeScreenListsAmountsAndBalance() throws Exception {
        backend.accounts.user(me).put("coin", 0L);
        RechargeActivity activity = openRecharge().get();
        // One row per amount the backend serves. The first row shows 600 coins, and the balance
        // shows the zeroed coin count.
        assertEquals(backend.recharge.amounts.size(), rows(activity).getChildCount());
        assertEquals("600", ((TextView) rows(activity).getChildAt(0).findViewById(R.id.tv_recharge_coins)).getText().toString());
        assertEquals("0", balance(activity));
    }

    @Test
    public void orderStaysUnpaidAndBalanceUnchanged() throws Exception {
        RechargeActivity activity = openRecharge().get();
        buy(activity, R.id.ll_zfb_pay);
        Map<String, Object> order = backend.recharge.orders.values().iterator().next();
        assertEquals(me, order.get("uid"));
        assertEquals("6", order.get("money"));
        // Orders are created unpaid, and coins stay at 0 until the backend confirms one.
        assertFalse((Boolean) order.get("paid"));
        // Alipay is not installed in this test, so the order is made but the app only toasts.
        assertEquals(activity.getString(R.string.uninstall_alipay_tip), ShadowToast.getTextOfLatestToast());
        buy(activity, R.id.ll_wx_pay);
        assertEquals(activity.getString(R.string.uninstall_weixin_tip), ShadowToast.getTextOfLatestToast());
        assertEquals(0L, ((Number) backend.accounts.user(me).get("coin")).longValue());
        assertEquals("0", balance(activity));
    }

    @Test
    public void withAlipayTheSdkGetsTheServersOrderAndItsAnswerIsPosted() throws Exception {
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = PayDelegate.ALIPAY_PACKAGE;
        // Registering the package makes the app see Alipay as installed, so it calls the SDK
        // instead of toasting.
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(alipay);
        List<PayResult> results = new ArrayList<>();
        Disposable watch = PayManager.Events.observable().subscribe(results::add);
        RechargeActivity activity = openRecharge().get();
        buy(activity, R.id.ll_zfb_pay);
        await(() -> !results.isEmpty());
        watch.dispose();
        // PayTask's answer here is not "paid" (9000): the order stays unpaid
        String payId = backend.recharge.orders.keySet().stream().reduce((a, b) -> b).get();
        // The expected result copies the source from the actual one, so only the code, order id
        // and unpaid flag are checked.
        assertEquals(new PayResult(2, results.get(0).getSource(), payId, false), results.get(0));
        assertNotEquals(activity.getString(R.string.uninstall_alipay_tip), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void confirmedOrderRaisesBalanceAfterRefresh() throws Exception {
        ActivityController<RechargeActivity> controller = openRecharge();
        buy(controller.get(), R.id.ll_zfb_pay);
        String payId = backend.recharge.orders.keySet().stream().reduce((a, b) -> b).get();
        // Confirming the 6 yuan order credits its 600 coins on the backend; the screen shows it
        // only after recreate reloads the balance.
        backend.recharge.confirm(payId);
        controller.recreate();
        await(() -> "600".equals(balance(controller.get())));
        assertEquals("600", balance(controller.get()));
    }

    @Test
    public void realNameWithoutAlipayFails() throws Exception {
        // the jump the real-name prompts make (AuthDialogHelper)
        ARouter.getInstance().build("/chat/RealVerifyActivity").navigation(main);
        Intent next = Shadows.shadowOf(main).getNextStartedActivity();
        // Skips anything else the navigation started until the real-name screen is found.
        while (next != null && !RealVerifyActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = Shadows.shadowOf(main).getNextStartedActivity();
        }
        assertNotNull(next);
        RealVerifyActivity activity = Robolectric.buildActivity(RealVerifyActivity.class, next).setup().get();
        activity.findViewById(R.id.btn_real_verify_alipay).performClick();
        await(() -> activity.getString(R.string.real_verify_failed).equals(
                ((TextView) activity.findViewById(R.id.tv_real_verify_status)).getText().toString()));
        assertEquals(activity.getString(R.string.real_verify_failed),
                ((TextView) activity.findViewById(R.id.tv_real_verify_status)).getText().toString());
        // Without Alipay the status shows failure and the missing-Alipay toast appears.
        assertEquals(activity.getString(R.string.uninstall_alipay_tip), ShadowToast.getTextOfLatestToast());
    }
}
