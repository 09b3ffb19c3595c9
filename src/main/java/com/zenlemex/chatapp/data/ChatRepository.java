package com.zenlemex.chatapp.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.gj.basemodule.api.ApiManager;
import com.gj.basemodule.api.ApiUrls;
import com.google.gson.Gson;
import com.zenlemex.chatapp.model.RewardShowBean;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import tv.zenlemex.core.network.DownloadManager;
import tv.zenlemex.core.util.AppContextUtil;

/**
 * The main page's requests: rewards to show, file downloads, and the day-sign flag.
 */
public final class ChatRepository {

    /**
     * The stateless singleton that the main page uses for these calls.
     */
    private static final ChatRepository INSTANCE = new ChatRepository();
    private static final String PREFS = "chat_repository";

    public static ChatRepository getInstance() {
        return INSTANCE;
    }

    /**
     * Rewards waiting to be shown; type 0 is the start-up check, another type the task whose
     * reward was just granted.
     */
    public Observable<RewardShowBean> getRewardShow(int type) {
        // The type is sent as a string. A new Gson per call turns the reply into a RewardShowBean.
        return ApiManager.getInstance()
                .post(ApiUrls.getMfRewards, Collections.singletonMap("type", String.valueOf(type)))
                .map(data -> new Gson().fromJson(data, RewardShowBean.class));
    }

    /** Downloads url to the file at path (replacing it), off the main thread; emits that file. */
    public Observable<File> downloadFile(String url, String path) {
        // The download lands in a fresh cache folder, then is moved over the target.
        final File target = new File(path);
        // The nanoTime suffix gives each call its own folder, so two downloads at once don't share
        // files.
        File tempDir = new File(AppContextUtil.getContext().getCacheDir(), "download_" + System.nanoTime());
        return DownloadManager.getInstance().download(url, tempDir)
                .map(file -> {
                    File parent = target.getParentFile();
                    if (parent != null) {
                        parent.mkdirs();
                    }
                    // An existing target is deleted first. If the delete or the rename fails,
                    // IOException reaches the subscriber's onError.
                    if ((target.exists() && !target.delete()) || !file.renameTo(target)) {
                        throw new IOException("cannot move download to " + path);
                    }
                    tempDir.delete();
                    return target;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /** Whether the day-sign dialog was already shown to this user today. */
    public boolean isDaySignShown(String uid) {
        // The key includes today's date, so the flag resets when the local day changes.
        return prefs().getBoolean(daySignKey(uid), false);
    }

    public void setDaySignShown(String uid) {
        prefs().edit().putBoolean(daySignKey(uid), true).apply();
    }

    private static String daySignKey(String uid) {
        // Key shape: "day_sign_" + uid + "_" + yyyyMMdd in the device's time zone. Locale.US keeps
        // the digits ASCII.
        return "day_sign_" + uid + "_" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    private static SharedPreferences prefs() {
        return AppContextUtil.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
