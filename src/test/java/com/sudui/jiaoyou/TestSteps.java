package com.sudui.jiaoyou;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.gj.basemodule.storage.SessionStore;
import com.lormedex.calridex.android.util.RoomNavigator;
import com.lormedex.calridex.live.activities.LiveRoomActivity;
import com.lormedex.user.api.UserLocationApi;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** Steps the tests share: waiting on the main looper, the SMS login on the backend stand-in, entering a live room, a chat's presenter, a picture in the media store. */
final class TestSteps {

    /**
     * Holds static steps only.
     */
    private TestSteps() {
    }

    /** Runs the main looper until the condition holds (at most ten seconds). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        // The looper is idled between checks so that callbacks posted to the main thread can make
        // the condition true.
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // One last idle runs what the final check set off. A timeout returns quietly and leaves
        // the failure to the caller's assertions.
        ShadowLooper.idleMainLooper();
    }

    /** Logs in on the stand-in with the SMS code; a new number makes a new user. Returns its id. */
    static String login(BackendServer backend, String phone) throws Exception {
        UserLocationApi.getInstance().sendVerifyCode(phone).subscribe();
        // The code is read from the backend's record, not from an SMS.
        await(() -> backend.accounts.lastCode(phone) != null);
        UserLocationApi.getInstance().loginByCode(phone, backend.accounts.lastCode(phone)).subscribe();
        // The account existing on the backend isn't enough: login counts as done once the app's
        // session holds that user's id.
        await(() -> backend.accounts.byMobile(phone) != null
                && String.valueOf(backend.accounts.byMobile(phone).get("id")).equals(SessionStore.getInstance().get("uid")));
        return String.valueOf(backend.accounts.byMobile(phone).get("id"));
    }

    /** Opens live room rid the way the app does (RoomNavigator's route) and waits until it has loaded. */
    static LiveRoomActivity openLiveRoom(String rid) throws Exception {
        RoomNavigator.enterRoom(RuntimeEnvironment.getApplication(), rid);
        // enterRoom only starts an intent. Robolectric records it without launching it, so the
        // activity is built from that intent.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LiveRoomActivity.class.getName(), intent.getComponent().getClassName());
        LiveRoomActivity room = Robolectric.buildActivity(LiveRoomActivity.class, intent).setup().visible().get();
        // The room counts as loaded once the title starts with Anchor or the managers view is
        // visible.
        await(() -> ((TextView) room.findViewById(R.id.tvLiveRoomTitle)).getText().toString().startsWith("Anchor")
                || room.findViewById(R.id.tvLiveManagers).getVisibility() == View.VISIBLE);
        return room;
    }

    /** The presenter of the chat screen's fragment. */
    static com.gj.rong.presenter.RongConversationPresenter presenter(com.gj.rong.activity.RongConversationActivity chat) {
        try {
            // getDeclaredField only sees fields declared on the fragment's own class; a renamed or
            // inherited field ends in IllegalStateException.
            java.lang.reflect.Field f = chat.getFragment().getClass().getDeclaredField("mRongPresenter");
            f.setAccessible(true);
            return (com.gj.rong.presenter.RongConversationPresenter) f.get(chat.getFragment());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Puts one picture into the device's media store, the images Album lists. */
    static void pictureInMediaStore() throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(640, 640, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(70, 130, 180));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality argument is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Map<String, Object> row = new HashMap<>();
        row.put(MediaStore.MediaColumns.DATA, file.getPath());
        row.put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, "Camera");
        row.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
        // DATE_ADDED is in seconds, hence the division of the millisecond clock.
        row.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        row.put(MediaStore.MediaColumns.SIZE, file.length());
        // Queries to the MediaStore authority now reach this provider instead of the device's
        // media store.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY,
                new ContentProvider() {
                    @Override
                    public boolean onCreate() {
                        return true;
                    }

                    @Override
                    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
                        MatrixCursor cursor = new MatrixCursor(projection);
                        // Only the external images URI gets the row; any other URI answers an
                        // empty cursor with the asked-for columns.
                        if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
                            Object[] values = new Object[projection.length];
                            // A column the row doesn't hold comes back null.
                            for (int i = 0; i < projection.length; i++) values[i] = row.get(projection[i]);
                            cursor.addRow(values);
                        }
                        return cursor;
                    }

                    @Override
                    public String getType(Uri uri) {
                        return null;
                    }

                    @Override
                    public Uri insert(Uri uri, ContentValues values) {
                        return null;
                    }

                    @Override
                    public int delete(Uri uri, String selection, String[] selectionArgs) {
                        return 0;
                    }

                    @Override
                    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
                        return 0;
                    }
                });
    }
}
