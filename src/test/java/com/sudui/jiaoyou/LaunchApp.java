package com.sudui.jiaoyou;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;

/**
 * Starts the app under Robolectric: the backend stand-in, then the Application and the manifest's
 * launcher activity; prints the view tree and writes target/app-screen.png.
 * Not run by `mvn test`; run it with `mvn -q test -Dtest=LaunchApp`. With -Dapp.agree=true it
 * agrees on the consent dialog and shows the screen the app goes on to.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        // app.server.port fixes the port; the default 0 behaves as in the other tests.
        backend = new BackendServer(Integer.getInteger("app.server.port", 0));
        int port = backend.start();
        System.setProperty("app.server.domain", "127.0.0.1:" + port);
        // Both domains point at the same server, so a switch to the backup domain still lands
        // here.
        System.setProperty("app.server.backupDomain", "localhost:" + port);
        System.setProperty("app.socket.domain", backend.calls.address());
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull("no MAIN/LAUNCHER activity in the manifest", launch);
        ComponentName component = launch.getComponent();
        System.out.println("Launching " + component.flattenToShortString()
                + " (application " + context.getClass().getName() + ")");

        @SuppressWarnings("unchecked")
        Class<? extends Activity> activityClass = (Class<? extends Activity>)
                Class.forName(component.getClassName(), true, getClass().getClassLoader());
        Activity activity = Robolectric.buildActivity(activityClass, launch).setup().get();

        // Runs main-looper work due within app.runMillis (default 1000 ms), then flushes the
        // foreground scheduler as well.
        ShadowLooper.idleMainLooper(Long.getLong("app.runMillis", 1000L), TimeUnit.MILLISECONDS);
        Robolectric.flushForegroundThreadScheduler();

        // -Dapp.agree=true: agree on the consent dialog and follow the app to its next screen
        if (Boolean.getBoolean("app.agree")) {
            // This expects the latest dialog to be an appcompat AlertDialog. Any other dialog, or
            // none, makes the next line throw.
            android.app.Dialog consent = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            ((androidx.appcompat.app.AlertDialog) consent).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper(Long.getLong("app.runMillis", 1000L), TimeUnit.MILLISECONDS);
            // If nothing was started this is null, and the next line throws.
            Intent next = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            System.out.println("Next screen: " + next.getComponent().getClassName());
            @SuppressWarnings("unchecked")
            Class<? extends Activity> nextClass = (Class<? extends Activity>)
                    Class.forName(next.getComponent().getClassName(), true, getClass().getClassLoader());
            activity = Robolectric.buildActivity(nextClass, next).setup().get();
            ShadowLooper.idleMainLooper(Long.getLong("app.runMillis", 1000L), TimeUnit.MILLISECONDS);
        }

        // -Dapp.phone=<number>: log in on the phone screen with the code the stand-in sends (a new
        // number completes its profile), handing each screen's result back as the system would,
        // and follow the app to the main screen
        String phone = System.getProperty("app.phone");
        if (phone != null) {
            // The first screen is kept because each later screen hands its result back to it.
            Activity login = activity;
            activity.findViewById(R.id.login_tv_by_phone).performClick();
            activity = follow(login);
            type(activity, R.id.register1_et_mobile_phone, phone);
            activity.findViewById(R.id.register1_btn_get_vcode).performClick();
            // waitFor gives up silently after 200 polls of 50 ms (about 10 s); the next line then
            // types whatever lastCode returns.
            waitFor(() -> backend.accounts.lastCode(phone) != null);
            type(activity, R.id.register1_et_verify_code, backend.accounts.lastCode(phone));
            activity.findViewById(R.id.register1_btn_next_step).performClick();
            activity = finishInto(login, activity);
            // Only a number new to the backend reaches the profile form; an existing one skips it.
            if (activity.findViewById(R.id.et_nickname) != null) {
                type(activity, R.id.et_nickname, "New user");
                activity.findViewById(R.id.btn_submit_info).performClick();
                activity = finishInto(login, activity);
            }
            System.out.println("Screen: " + activity.getClass().getName());
        }

        // the window on top: a dialog the screen shows, else the activity
        View root = activity.getWindow().getDecorView();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dump(root, "");
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog:");
            dump(dialog.getWindow().getDecorView(), "  ");
        }
        // The bitmap takes the decor view's size, and a 0 width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (dialog != null && dialog.isShowing()) {
            View dv = dialog.getWindow().getDecorView();
            // Centres the dialog over the activity. For example, a 1080x1920 root and an 800x600
            // dialog give an offset of (140, 660).
            canvas.translate((root.getWidth() - dv.getWidth()) / 2f, (root.getHeight() - dv.getHeight()) / 2f);
            dv.draw(canvas);
        }
        File png = new File(System.getProperty("app.screenshot", "target/app-screen.png"));
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    /** Waits for the screen to finish, hands its result to the login screen, follows on. */
    private Activity finishInto(Activity login, Activity screen) throws Exception {
        // If the screen never finishes, waitFor still returns after about 10 s and the result is
        // handed over anyway.
        waitFor(screen::isFinishing);
        // receiveResult matches screen.getIntent() against the intent the login screen started for
        // a result. Only the result code is passed; the data is null.
        org.robolectric.Shadows.shadowOf(login).receiveResult(screen.getIntent(),
                org.robolectric.Shadows.shadowOf(screen).getResultCode(), null);
        Activity next = login;
        // Polls up to 200 times at 50 ms until follow returns a new screen. If none appears, the
        // login screen itself is returned.
        for (int i = 0; i < 200 && next == login; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            next = follow(login);
        }
        return next;
    }

    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // The real sleep lets background threads progress between main-looper idles. A timeout is
        // not reported; the caller's next step fails instead.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    /** The screen the app opened last, started and shown (the permission prompt aside). */
    private Activity follow(Activity from) throws Exception {
        // Drains every started intent and keeps the last one that qualifies, so earlier intents
        // are dropped.
        Intent next = null;
        for (Intent i = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
             i != null; i = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) {
            // the permission library's own screen is the system's permission prompt: not followed
            if (i.getComponent() != null && !i.getComponent().getClassName().startsWith("com.yanzhenjie.permission")) {
                next = i;
            }
        }
        if (next == null) {
            return from;
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> nextClass = (Class<? extends Activity>)
                Class.forName(next.getComponent().getClassName(), true, getClass().getClassLoader());
        Activity activity = Robolectric.buildActivity(nextClass, next).setup().get();
        ShadowLooper.idleMainLooper(Long.getLong("app.runMillis", 1000L), TimeUnit.MILLISECONDS);
        return activity;
    }

    private static void type(Activity activity, int id, String text) {
        ((android.widget.EditText) activity.findViewById(id)).setText(text);
    }

    private static void dump(View v, String indent) {
        String id = v.getId() == View.NO_ID ? "" : " #" + idName(v);
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + id + text
                + " [" + v.getWidth() + "x" + v.getHeight() + "]");
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), indent + "  ");
            }
        }
    }

    private static String idName(View v) {
        try {
            // Ids not defined in resources make getResourceEntryName throw, and those are printed
            // in hex.
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return Integer.toHexString(v.getId());
        }
    }
}
