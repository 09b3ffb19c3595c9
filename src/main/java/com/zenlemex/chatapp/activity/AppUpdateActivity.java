package com.zenlemex.chatapp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import com.gj.basemodule.base.BaseMFragmentActivity;
import com.sudui.jiaoyou.R;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.yanzhenjie.permission.AndPermission;
import com.zenlemex.chatapp.event.ApkDownloadEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import tv.zenlemex.core.log.LogUtils;
import tv.zenlemex.core.network.DownloadManager;
import tv.zenlemex.core.util.AppContextUtil;

/**
 * The update page: the new version, its size and change log. "Update" downloads the APK to the
 * cache dir and posts ApkDownloadEvent, on which the main page installs it. A forced update
 * (responseFP 1) has no "later", ignores BACK and installs the APK itself.
 */
public class AppUpdateActivity extends BaseMFragmentActivity {

    public static final String KEY_FORCE = "responseFP";
    public static final String KEY_VERSION = "responseLastVersion";
    public static final String KEY_URL = "responseUrl";
    public static final String KEY_LOG = "fixLog";
    public static final String KEY_SIZE = "fileSize";
    public static final int FORCE_UPDATE = 1;

    private boolean forced;
    private boolean downloading;
    private TextView updateButton;

    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent(context, AppUpdateActivity.class);
        intent.putExtras(bundle);
        // A context that is not an Activity has no task, so it needs NEW_TASK to start an
        // activity.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_app_update;
    }

    @Override
    protected void initWidgets() {
        // Missing extras act as an empty bundle: the update is not forced, the texts are empty,
        // and with no url "Update" does nothing.
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        // Only the value 1 forces the update. A missing value or any other value leaves it
        // optional.
        forced = extras.getInt(KEY_FORCE, 0) == FORCE_UPDATE;
        ((TextView) findViewById(R.id.tvUpdateVersion)).setText(getString(R.string.update_version_format, extras.getString(KEY_VERSION, "")));
        ((TextView) findViewById(R.id.tvUpdateSize)).setText(getString(R.string.update_size_format, extras.getString(KEY_SIZE, "")));
        ((TextView) findViewById(R.id.tvUpdateLog)).setText(extras.getString(KEY_LOG, ""));
        updateButton = findViewById(R.id.btnUpdateNow);
        findViewById(R.id.btnUpdateLater).setVisibility(forced ? View.GONE : View.VISIBLE);
        // A forced update must not close on a tap outside the dialog.
        setFinishOnTouchOutside(!forced);
    }

    @Override
    protected void setEventsListeners() {
        updateButton.setOnClickListener(v -> download());
        findViewById(R.id.btnUpdateLater).setOnClickListener(v -> finish());
    }

    private void download() {
        String url = getIntent().getStringExtra(KEY_URL);
        // A second tap during a download, or an empty url, does nothing.
        if (downloading || TextUtils.isEmpty(url)) {
            return;
        }
        downloading = true;
        updateButton.setText(R.string.update_downloading);
        // The download is disposed at ON_DESTROY, so its callbacks never reach a destroyed page.
        DownloadManager.getInstance().download(url, getCacheDir())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::onDownloaded, this::onDownloadFailed);
    }

    private void onDownloaded(File file) {
        downloading = false;
        EventBus.getDefault().post(new ApkDownloadEvent(file.getAbsolutePath()));
        if (forced) {
            // The main page leaves a forced update to this page, which stays until it is installed.
            updateButton.setText(R.string.update_install);
            // The button is rebound so the user can start the installer again after leaving it.
            updateButton.setOnClickListener(v -> install(file));
            install(file);
        } else {
            finish();
        }
    }

    private void onDownloadFailed(Throwable e) {
        LogUtils.e(TAG, "apk download failed: " + e);
        downloading = false;
        // The label goes back to "update now" so the user can tap again.
        updateButton.setText(R.string.update_now);
        AppContextUtil.showToast(R.string.update_download_failed);
    }

    private void install(File file) {
        AndPermission.with(this).install().file(file).start();
    }

    @Override
    public void onBackPressed() {
        // BACK is swallowed while the update is forced.
        if (!forced) {
            super.onBackPressed();
        }
    }
}
