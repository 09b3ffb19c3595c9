/*
 * Process-wide startup for the app. It installs the RxJava error handler, the router, screen
 * adaptation and the public key in storage, starts config loading on a background thread, and
 * initialises the core SDK and image loader. Only in the main process, it also sets up the API
 * client, starts a reachability ping, turns on crash reporting and network-change watching, and
 * tracks activities. The ping retries connection failures and moves to a backup domain, carrying
 * cookies along. Static fields appVisible, resumedActivityCount, currentActivity and
 * displayMetrics hold shared state for other code to read.
 */
package com.lormedex.calridex;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lormedex.calridex.common.ActivityStackManager;
import com.lormedex.calridex.common.domain.DomainChangeHandler;
import com.lormedex.calridex.config.DomainConfig;
import com.gj.basemodule.BaseApp;
import com.gj.basemodule.api.ApiManager;
import com.gj.basemodule.cache.AccountManager;
import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.common.Consts;
import com.gj.basemodule.common.NetWorkChangeManger;
import com.gj.basemodule.image.ImageLoader;
import com.gj.basemodule.image.strategy.DefaultImageStrategy;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.utils.StorageUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.tencent.bugly.crashreport.CrashReport;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.jessyan.autosize.AutoSizeConfig;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import tv.zenlemex.core.CoreSdk;
import tv.zenlemex.core.CoreOptions;
import tv.zenlemex.core.log.LogUtils;
import tv.zenlemex.core.component.impl.DefaultComponent;
import tv.zenlemex.core.util.AppContextUtil;
import tv.zenlemex.core.util.NetworkUtil;

public class CalridexApp extends BaseApp {
    /**
     * Written only through setAppVisible; the lifecycle callbacks in this class never change it.
     */
    public static boolean appVisible = false;

    /**
     * Goes up in onActivityResumed and down in onActivityPaused, so it counts activities between
     * resume and pause. It stays 0 outside the main process, where the callbacks are not
     * registered.
     */
    public static int resumedActivityCount = 0;

    /**
     * Counts only timeout, connect and unknown-host ping failures. Failures 1 and 2 schedule a
     * retry, and failure 3 (count 3 > 2) switches to the backup domain.
     */
    private int pingFailureCount = 0;

    /**
     * Held weakly so this static does not keep an activity alive. Callers must check get() for
     * null.
     */
    private static WeakReference<Activity> currentActivity;

    /**
     * Returns null until the first activity is created in the main process.
     */
    public static WeakReference<Activity> getCurrentActivity() {
        return currentActivity;
    }

    public static void setCurrentActivity(WeakReference<Activity> currentActivity) {
        CalridexApp.currentActivity = currentActivity;
    }

    /**
     * Built on the first ping that finds a network, then reused by every retry.
     */
    private OkHttpClient httpClient;

    /**
     * Assigned once in onCreate for code that needs screen metrics without a Context.
     */
    public static DisplayMetrics displayMetrics;

    static {
        //设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreater((context, layout) -> createRefreshHeader(context, layout));
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreater((context, layout) -> createRefreshFooter(context, layout));
    }

    /**
     * Used by the default header creator registered in the static block; the layout argument is
     * not used.
     */
    private static RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
        return new ClassicsHeader(context);
    }

    /**
     * Footer for the default creator, with its drawable sized to 20.
     */
    private static RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
        return new ClassicsFooter(context).setDrawableSize(20.0F);
    }
    public static void setAppVisible(boolean visible) {
        appVisible = visible;
    }
    /**
     * Called from onActivityCreated so the stack manager holds every created activity until
     * unregisterActivity removes it on destroy.
     */
    public static void registerActivity(Activity activity){
        ActivityStackManager.getInstance().addActivity(activity);
    }
    public static void unregisterActivity(Activity activity){
        ActivityStackManager.getInstance().removeActivity(activity);
    }

    /**
     * Setup steps run in a fixed order on the main thread, except initConfigAsync, which returns
     * at once and finishes in the background.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        //在程序unsubscribe的过程中接收到onError的通知并处理
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // With a handler installed, errors RxJava cannot deliver are logged here instead
                // of going to its default handling, which rethrows them and can crash the app.
                logRxError(throwable);
            }
            public void logRxError(Throwable t) throws Exception {
                if (t != null) {
                    com.orhanobut.logger.Logger.d("Rx error", t.getMessage() == null ? "RxJavaCatch Null" : t.getMessage());
                }
            }
        });
        ARouter.init(this);
        // Adapt Screen for FontSize
        AutoSizeConfig.getInstance().setExcludeFontScale(true);

        // Read early so the static field is ready before any activity starts.
        displayMetrics = appContext.getResources().getDisplayMetrics();

        //加载公钥
        loadPublicKey();

        // The steps below do not wait for this thread, so config and user info may still be
        // loading while they run.
        initConfigAsync();
        initNoop();
        initModules();
        // Work from here on runs only when the package name equals the name from getProcessName.
        // Any other process of the app skips networking, ping, crash reporting and activity
        // tracking.
        if (getPackageName().equals(getProcessName(this))) {
            //初始化全局OkHttp请求类
            ApiManager.getInstance().init(this, Consts.BASE_URL_SERVER, false);
            // Comes after ApiManager is initialised because the failure path reads and writes
            // cookies through ApiManager.
            startPing();
            LogUtils.d("", "getPackageName() : " + getPackageName());
            initCrashReport();
            registerNetWorkChange2();
            // These callbacks are the only writers of currentActivity and resumedActivityCount, so
            // both stay unset outside the main process.
            registerLifecycleCallbacks();
        }
    }

    private void registerNetWorkChange2() {
        NetWorkChangeManger.build(appContext).registerNetWorkChange();
    }

    /**
     * Bugly starts with its debug flag false. A user id is attached only if UserInfoConfig already
     * holds a non-empty id, which may not yet be loaded by the config thread.
     */
    private void initCrashReport() {
        com.tencent.bugly.crashreport.CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        if (!TextUtils.isEmpty(UserInfoConfig.getInstance().id))
            CrashReport.setUserId(UserInfoConfig.getInstance().id);
    }

    //region Ping功能

    private void startPing() {
        // With no network at call time, nothing is sent and no retry is scheduled.
        if (NetworkUtil.isNetworkAvailable(this)) {

            if (httpClient == null) {
                httpClient = new OkHttpClient.Builder()
                        .connectTimeout(15, TimeUnit.SECONDS)
                        .readTimeout(15, TimeUnit.SECONDS)
                        .build();
            }
            LogUtils.debug("CalridexApp", "startPing");
            // The domain is read on every call, so retries after a domain switch go to the new
            // domain.
            String url = "https://" + AccountManager.getInstance().domain + "/app/ping";
            Request request = new Request.Builder().url(url).build();
            httpClient
                    .newCall(request)
                    .enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {

                            // OkHttp reports failures on its own thread. The handling is posted
                            // through AppContextUtil so the counter and domain switch run there
                            // instead.
                            AppContextUtil.post(() -> handlePingFailure(e));
                        }

                        private void handlePingFailure(IOException e) {
                            //如果是连接异常，重试
                            if (e instanceof SocketTimeoutException || e instanceof ConnectException || e instanceof UnknownHostException) {
                                // Any other IOException is ignored: no count, no retry, no switch.
                                pingFailureCount++;

                                if (pingFailureCount <= 2) {
                                    // Waits 3 seconds, then calls startPing on the main thread,
                                    // which checks the network again before sending.
                                    io.reactivex.Observable.timer(3L, TimeUnit.SECONDS)
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe((Consumer<Long>) aLong -> retryPing(aLong));
                                } else { //如果失败多次 切换域名
                                    com.orhanobut.logger.Logger.d("旧的Cookie域名：" + AccountManager.getInstance().domain);
                                    // Cookies are read under the old domain before switchDomain runs.
                                    // Once the domain changes, the session cookies could no longer
                                    // be found under the old key.
                                    List<Cookie> cookies = ApiManager.getInstance().getCookies(AccountManager.getInstance().domain);
                                    // A null list is still passed to setCookies below; only the
                                    // log is skipped.
                                    if (cookies != null) {
                                        com.orhanobut.logger.Logger.d("旧Cookie数量: " + cookies.size());
                                    }
                                    AccountManager.getInstance().switchDomain(AccountManager.getBackupDomain());
                                    // Consts.resetDomain runs after switchDomain, so getCookieDomain
                                    // reflects the backup domain when the old cookies are copied
                                    // over.
                                    Consts.resetDomain();
                                    com.orhanobut.logger.Logger.i("新域名。 " + Consts.getCookieDomain());

                                    //自动切换后，将旧的Cookie导入新的域名
                                    ApiManager.getInstance().setCookies(cookies, Consts.getCookieDomain());
                                    // Listeners are notified only after the cookies are under the
                                    // new domain.
                                    DomainChangeHandler.onDomainChanged();
                                }
                            }
                        }

                        // The timer's emitted value is ignored.
                        private void retryPing(Long aLong) throws Exception {
                            startPing();
                        }

                        // Any HTTP response, whatever its status, ends the ping chain with no
                        // retry and no domain switch.
                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                        }
                    });
        }
    }

    @Override
    public void onLowMemory() {
        // 低内存的时候清除图片内存缓存，清除内存缓存建议在onTrimMemory的TRIM_MEMORY_BACKGROUND或更低级别中使用
        super.onLowMemory();
        ImageLoader.getInstance().clearMemory(appContext);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Passes the system trim level through unchanged so the image cache decides how much to
        // release.
        ImageLoader.getInstance().trimMemory(appContext, level);
    }

    /**
     * Android calls onTerminate only on emulated processes. The flag is set before super runs,
     * then the process is ended outright.
     */
    @Override
    public void onTerminate() {
        AccountManager.getInstance().appTerminated = true;
        super.onTerminate();
        LogUtils.info("BaseApp", " end ");
        System.exit(0);
    }

    //加载公钥
    private void loadPublicKey() {
        // Reads the raw resource in one read sized by available(), then strips the PEM BEGIN and
        // END lines and trims. For example, "-----BEGIN PUBLIC KEY-----\nABC\n-----END PUBLIC
        // KEY-----" becomes "ABC"; any line breaks inside the body remain. On IOException the
        // trace is printed and nothing is stored.
        try {
            InputStream in = appContext.getResources().openRawResource(
                    R.raw.public_key);
            byte[] data = new byte[in.available()];
            in.read(data);
            in.close();
            String publicKey = new String(data, "utf-8");
            publicKey = publicKey.replaceAll("-----BEGIN PUBLIC KEY-----|-----END PUBLIC KEY-----", "").trim();

            StorageUtils.put("public_key",publicKey);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * DomainConfig is created first, then AppConfig and UserInfoConfig are loaded in that order,
     * all off the main thread.
     */
    private void initConfigAsync() {
        new Thread() {
            @Override
            public void run() {
                DomainConfig.getInstance();
                AppConfig.getInstance().init(appContext);
                UserInfoConfig.getInstance().init(appContext);
            }
        }.start();
    }

    /**
     * 初始化各个组件
     */
    private void initModules() {
        CoreSdk.init(new CoreOptions()
                .setComponent(new DefaultComponent()));
        // The given drawable is passed to the image strategy. This must run before
        // ImageLoader.getInstance is used, as in onTrimMemory and onLowMemory.
        ImageLoader.init(new DefaultImageStrategy(R.drawable.icon_loading_mini_chat));
    }

    private void initNoop() {
    }

    private void registerLifecycleCallbacks() {
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Adds the activity to the stack and makes it current as soon as it is created,
                // before start or resume.
                registerActivity(activity);
                currentActivity = new WeakReference<>(activity);
                Log.e("onActivityCreated===", activity.getClass().getSimpleName());
            }

            @Override
            public void onActivityStarted(Activity activity) {
                currentActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = new WeakReference<>(activity);
                // Paired with the decrement in onActivityPaused; a value above 0 means some
                // activity is resumed.
                resumedActivityCount++;
            }

            @Override
            public void onActivityPaused(Activity activity) {
                resumedActivityCount--;
            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Removes the activity from the stack. currentActivity is not cleared here.
                unregisterActivity(activity);
            }
        });
    }

}
