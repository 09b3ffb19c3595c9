/*
 * Boots the app's routing, configuration, image, login, messaging, payment and live-video
 * libraries each time an app process starts, then reacts to memory pressure and termination.
 * onCreate runs in a fixed order: setup that needs no consent comes first, then SDKs that only
 * start when PrivacyUtils.canInitSDK() allows it. A block that only the main process runs
 * registers with EventBus, sets up ApiManager and starts background work. pingDomain probes the
 * current server domain asynchronously and, after repeated network failures, moves cookies to a
 * backup domain. The static displayMetrics and the CalridexApp fields are shared with the other
 * module and kept in step whenever the current activity changes.
 */
package com.zenlemex.chatapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.http.HttpResponseCache;
import android.util.DisplayMetrics;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.arouter.launcher.ARouter;
import com.orhanobut.logger.Logger;
import com.lormedex.calridex.CalridexApp;
import com.lormedex.calridex.MainService;
import com.lormedex.calridex.activities.WelcomeActivity;
import com.lormedex.calridex.common.RongCloudUtil;
import com.lormedex.calridex.common.SobotInitializer;
import com.lormedex.calridex.common.TimInitializer;
import com.lormedex.calridex.common.domain.DomainChangeHandler;
import com.lormedex.calridex.config.DomainConfig;
import com.lormedex.calridex.event.ValidateRequiredEvent;
import com.lormedex.calridex.live.helper.LiveSdkHelper;
import com.lormedex.calridex.utils.UtilsInitializer;
import com.gj.basemodule.BaseApp;
import com.gj.basemodule.api.ApiManager;
import com.gj.basemodule.api.FileSubscriber;
import com.gj.basemodule.cache.AccountManager;
import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.common.Consts;
import com.gj.basemodule.common.PrivacyUtils;
import com.gj.basemodule.image.ImageLoader;
import com.gj.basemodule.image.strategy.DefaultImageStrategy;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.select_photo.AlbumImageLoader;
import com.gj.basemodule.utils.GTValidateRequest;
import com.gj.basemodule.utils.StorageUtils;
import com.gj.rong.gift.GiftManager;
import com.zenlemex.chatpay.common.pay.PayConfig;
import com.zenlemex.login.LoginHelper;
import com.zenlemex.login.ProtocolDialogHelper;
import com.zenlemex.login.init.ExtraSdkInitializer;
import com.zenlemex.login.init.LoginModuleInitializer;
import com.zenlemex.login.init.LoginSdkInitializer;
import com.zenlemex.login.init.PushInitializer;
import com.zenlemex.login.init.SocialInitializer;
import com.zenlemex.login.model.MFConfig;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.sudui.jiaoyou.R;
import com.tencent.tauth.Tencent;
import com.tencent.ugc.TXUGCBase;
import com.umeng.socialize.PlatformConfig;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumConfig;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import me.jessyan.autosize.AutoSizeConfig;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.zenlemex.core.CoreOptions;
import tv.zenlemex.core.CoreSdk;
import tv.zenlemex.core.component.impl.DefaultComponent;
import tv.zenlemex.core.log.LogUtils;
import tv.zenlemex.core.network.dns.HttpDns;
import tv.zenlemex.core.util.AppContextUtil;
import tv.zenlemex.core.util.CloseUtils;
import tv.zenlemex.core.util.FileUtils;
import tv.zenlemex.core.util.NetworkUtil;

public class ChatApp extends BaseApp {

    private static final String TAG = "ChatApp";

    static {
        // The static block registers these creators before any SmartRefreshLayout can be built, so
        // every layout that sets no header or footer of its own gets the classic ones defined
        // below.
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(ChatApp::createHeader);
        SmartRefreshLayout.setDefaultRefreshFooterCreater(ChatApp::createFooter);
    }

    /**
     * Filled in onCreate and copied to CalridexApp.displayMetrics. It stays null until onCreate has
     * run.
     */
    public static DisplayMetrics displayMetrics;

    private static RefreshHeader createHeader(Context context, RefreshLayout layout) {
        return new ClassicsHeader(context);
    }

    private static RefreshFooter createFooter(Context context, RefreshLayout layout) {
        // The footer's drawables are sized to 20; the layout argument is not used.
        return new ClassicsFooter(context).setDrawableSize(20.0F);
    }

    @Override
    public void onCreate() {
        // BaseApp's setup runs before anything here reads the inherited appContext.
        super.onCreate();
        long startTs = System.currentTimeMillis();
        Log.d(TAG, "onCreate start()----------- : " + startTs);

        // Routing is set up ahead of every module initialiser below, including the two extra route
        // groups.
        RouteTable.register(this);
        ARouter.init(this);
        ARouter.getInstance().addRouteGroup(com.lormedex.calridex.live.fragment.LiveFragment.ROUTE_GROUP);
        ARouter.getInstance().addRouteGroup(com.lormedex.calridex.teenmode.fragment.TeenRoutes.ROUTE_GROUP);
        com.lormedex.calridex.common.push.AppForegroundTracker.init(this);

        LogUtils.debug(TAG, "ChatApp onCreate ----- ");

        AutoSizeConfig.getInstance().setExcludeFontScale(true);

        // The same DisplayMetrics object is kept statically and handed to CalridexApp, so both
        // modules read identical values.
        displayMetrics = appContext.getResources().getDisplayMetrics();

        CalridexApp.displayMetrics = displayMetrics;

        LoginHelper.init(this);

        // This runs synchronously, so the key is already in StorageUtils when the initialisers
        // below start.
        loadPublicKey();

        // onCreate does not wait for this thread, so the config singletons may still be loading
        // while the steps below run.
        loadConfigsInBackground();

        initLoginModule();

        initRealtimeSdk();

        initPlatformConfigs();

        initCoreAndAlbum();

        installHttpCache();

        if (PrivacyUtils.canInitSDK()) {
            ProtocolDialogHelper.init(this);
        }

        // 只在主进程中做以下初始化
        if (getPackageName().equals(getProcessName(this))) {
            // The guard prevents a second register call, which EventBus rejects with an exception
            // for a subscriber that is already registered.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }

            // ApiManager has to be ready before pingDomain, whose failure path reads and rewrites
            // its cookies.
            ApiManager.getInstance().init(this, Consts.BASE_URL_SERVER, false);
            initSdksInBackground();

            // Returns at once; the result arrives later through the OkHttp callback.
            pingDomain();

            initLoginSdk();

            GiftManager.getInstance().init(this);

            initAnalyticsSdk();

            initPaySdk();

            // 添加短视频功能
            TXUGCBase.getInstance().setLicence(this, AppContextUtil.getString(R.string.tencent_video_license),
                    AppContextUtil.getString(R.string.tencent_video_key));

            initLiveAndUtils();

            // MainService is started last, after every SDK above has been set up.
            startService(new Intent(this, MainService.class));
        }
        // Runs in every process, outside the main-process block.
        disableHiddenApiWarning();

        Log.d(TAG, "onCreate end()----------- : " + (System.currentTimeMillis() - startTs));
    }


    // 初始化 http cache
    private void installHttpCache() {
        try {
            java.io.File httpCacheDir = FileUtils.getHttpCacheDir(this);
            // 10 * 1024 * 1024 = 10,485,760 bytes.
            long httpCacheSize = 10 * 1024 * 1024; // 10 MiB
            // Installing sets the process-wide default cache for HttpURLConnection; if it throws
            // IOException, the error is only printed and the app runs without a cache.
            HttpResponseCache.install(httpCacheDir, httpCacheSize);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置系统内存不足的时候，清除缓存以减少系统内存
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();

        ImageLoader.getInstance().clearMemory(appContext);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        // The system trim level is passed through so ImageLoader can decide how much memory to
        // release.
        ImageLoader.getInstance().trimMemory(appContext, level);
    }

    private void initLoginSdk() {

        // Skipped entirely when PrivacyUtils does not allow SDK initialisation; the two methods
        // below follow the same rule.
        if (PrivacyUtils.canInitSDK()) {
            LoginSdkInitializer.INSTANCE.init(this);
        }
    }

    private void initAnalyticsSdk() {

        if (PrivacyUtils.canInitSDK()) {
            SobotInitializer.INSTANCE.init(this);
        }
    }

    private void initPaySdk() {

        if (PrivacyUtils.canInitSDK()) {
            TimInitializer.INSTANCE.init(this);
        }
    }

    /**
     * Created on the first ping and reused by the retries.
     */
    private OkHttpClient httpClient;
    /**
     * Counts network-type ping failures across retries; nothing in this class resets it.
     */
    private int pingFailureCount = 0;

    // 检测当前域名是否可用，多次连接失败后切换域名并迁移 Cookie
    private void pingDomain() {

        // With no network, this returns without counting a failure or scheduling a retry.
        if (!NetworkUtil.isNetworkAvailable(this)) return;

        // Uses 15-second connect and read timeouts and resolves hosts through HttpDns.
        if (httpClient == null)
            httpClient = new OkHttpClient.Builder().connectTimeout(15L, TimeUnit.SECONDS)
                    .readTimeout(15L, TimeUnit.SECONDS)
                    .dns(new HttpDns(this))
                    .build();

        // The URL is rebuilt on each call from the current AccountManager domain.
        String url = "https://" + AccountManager.getInstance().domain + "/app/ping";
        Request request = new Request.Builder().url(url).build();

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp calls onFailure off the caller's thread; the handling is posted through
                // AppContextUtil, so the counter and the domain switch run there.
                AppContextUtil.post(() ->
                        handleFailure(e));
            }

            private void handleFailure(IOException e) {
                // Only timeouts, refused connections and unresolved hosts count; any other
                // IOException is ignored and nothing is retried.
                if (e instanceof SocketTimeoutException || e instanceof ConnectException || e instanceof UnknownHostException) {
                    pingFailureCount++;
                    // Trace: failures 1 and 2 each schedule a retry 3 seconds later; failure 3
                    // skips this branch and switches domain, so at most three pings happen before
                    // the switch.
                    if (pingFailureCount <= 2) {
                        io.reactivex.Observable.timer(3L, TimeUnit.SECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe((Consumer<Long>) this::retryPing);
                    } else {
                        Logger.d((Object) ("旧的Cookie域名：" + AccountManager.getInstance().domain));
                        for (Cookie cookie : ApiManager.getInstance().getAllCookies()) {
                            LogUtils.log("旧Cookie", cookie.name(), true);
                        }
                        // The old domain's cookies are captured before the switch so they can be
                        // set again under the new cookie domain; a null list only skips the
                        // logging.
                        List<Cookie> cookies = ApiManager.getInstance().getCookies(AccountManager.getInstance().domain);
                        if (cookies != null) {
                            for (Cookie cookie : cookies) {
                                Logger.d("旧Cookie: " + cookie.name(), new Object[0]);
                            }
                        }

                        // switchDomain must come before Consts.resetDomain so that getCookieDomain
                        // already returns the backup domain when the cookies are copied.
                        AccountManager.getInstance().switchDomain(AccountManager.getBackupDomain());
                        Consts.resetDomain();
                        Logger.i("新域名。 " + Consts.getCookieDomain(), new Object[0]);
                        ApiManager.getInstance().setCookies(cookies, Consts.getCookieDomain());
                        // Listeners are notified only after the cookies have moved.
                        DomainChangeHandler.onDomainChanged();

                        for (Cookie cookie : ApiManager.getInstance().getAllCookies()) {
                            LogUtils.log("新Cookie", cookie.name(), true);
                        }
                    }
                }
            }

            private void retryPing(Long aLong) throws Exception {
                pingDomain();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
            }
        });
    }

    private void initLoginModule() {
        // preInit always runs; the full init needs privacy consent.
        LoginModuleInitializer.INSTANCE.preInit(this);
        if (PrivacyUtils.canInitSDK()) {
            LoginModuleInitializer.INSTANCE.init(this);
        }
    }

    private void initSdksInBackground() {
        // Runs on a new thread; the unused 0 result goes to FileSubscriber.
        io.reactivex.Observable.fromCallable((Callable<Integer>) this::initPushInBackground)
                .subscribeOn(Schedulers.newThread())
                .subscribe(new FileSubscriber());
    }

    private Integer initPushInBackground() throws Exception {

        // Without consent the whole block is skipped and the method still returns 0.
        if (PrivacyUtils.canInitSDK()) {
            // 初始化极光推送
            JPushInterface.setDebugMode(false);
            PushInitializer.INSTANCE.init(appContext);
            ProtocolDialogHelper.init(this);

            ExtraSdkInitializer.INSTANCE.init(this);
        }

        return 0;
    }

    // 初始化核心库
    // 以及第三方相册选择库
    private void initCoreAndAlbum() {
        // ImageLoader gets a loading placeholder drawable; Album loads images with
        // AlbumImageLoader and takes the device locale once, at startup.
        CoreSdk.init(new CoreOptions().setComponent(new DefaultComponent()));

        // 工具类初始化
        ImageLoader.init(new DefaultImageStrategy(R.drawable.icon_loading_mini_chat));

        Album.initialize(AlbumConfig.newBuilder(this)
                .setAlbumLoader(new AlbumImageLoader())
                .setLocale(Locale.getDefault())
                .build());
    }

    private void initPlatformConfigs() {
        // The social SDK and the Tencent permission flag depend on consent, but the share keys
        // below are set every time.
        if (PrivacyUtils.canInitSDK()) {
            SocialInitializer.INSTANCE.init(this);
            Tencent.setIsPermissionGranted(true);
        }
        // All keys come from PayConfig; WeChat and QQ use the same file-provider authority.
        PlatformConfig.setSinaWeibo(PayConfig.SINA_APP_KEY, PayConfig.SINA_APP_SECRET,
                "http://sns.whalecloud.com/sina2/callback");
        PlatformConfig.setWeixin(PayConfig.WX_APP_ID, PayConfig.WX_APP_SECRET);
        PlatformConfig.setWXFileProvider("com.sudui.jiaoyou.fileprovider");
        PlatformConfig.setQQZone(PayConfig.QQ_APP_ID, PayConfig.QQ_APP_KEY);
        PlatformConfig.setQQFileProvider("com.sudui.jiaoyou.fileprovider");
    }

    private void initRealtimeSdk() {

        if (PrivacyUtils.canInitSDK()) {
            RongCloudUtil.INSTANCE.init(this);
        }
    }


    private void initLiveAndUtils() {
        LiveSdkHelper.init();
        UtilsInitializer.init(this);
    }

    /**
     * 后台线程加载 {@link DomainConfig}, {@link AppConfig}, {@link UserInfoConfig} 和 {@link MFConfig}
     */
    private void loadConfigsInBackground() {
        // A plain thread that is never joined; onCreate carries on at once.
        new Thread() {
            @Override
            public void run() {
                // 提前初始化
                DomainConfig.getInstance();

                AppConfig.getInstance().init(appContext);
                UserInfoConfig.getInstance().init(appContext);
                MFConfig.getInstance().init(appContext);
            }
        }.start();
    }

    @Override
    public void onTerminate() {
        // Unregisters only in the main process, matching where registration happens.
        if (getPackageName().equals(getProcessName(this))) {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }

        // The flag is set before super.onTerminate, and System.exit(0) then ends the process;
        // Android only calls onTerminate in emulated process environments.
        AccountManager.getInstance().appTerminated = true;
        super.onTerminate();
        System.exit(0);
    }

    /**
     * 收到需要重新验证的事件时，重新发起验证
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(ValidateRequiredEvent event) {
        // 如果是正在启动页的话，不需要重复获取
        if (getCurrentActivity() != null && !(getCurrentActivity().get() instanceof WelcomeActivity)) {
            // Skipped when there is no current activity or the welcome screen is showing;
            // otherwise the weak reference is passed to validate as it is.
            GTValidateRequest.getInstance().validate(getCurrentActivity());
        }
    }

    @Override
    public void onCurrentActivityChanged(WeakReference<Activity> activity) {
        // Keeps CalridexApp's context and current activity in step with this app on every activity
        // change.
        CalridexApp.appContext = this;
        CalridexApp.setCurrentActivity(activity);
    }

    private void loadPublicKey() {

        InputStream in = null;
        try {
            in = appContext.getResources().openRawResource(R.raw.public_key);
            byte[] buffer = new byte[in.available()];
            in.read(buffer);

            // 读取公钥，去掉其中的格式标识以及首尾空白
            String key = new String(buffer, "utf-8")
                    .replaceAll("-----BEGIN PUBLIC KEY-----|-----END PUBLIC KEY-----", "")
                    .trim();
            // The key is stored as the PEM body without its markers, with only the outer
            // whitespace trimmed, e.g. "-----BEGIN PUBLIC KEY-----\nABC\n-----END PUBLIC
            // KEY-----\n" becomes "ABC". Line breaks inside the body stay.
            StorageUtils.put("public_key", key);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closes the stream on both the success path and the error path.
            CloseUtils.close(in);
        }
    }


    /**
     * 通过反射关闭系统对隐藏 API 的警告提示
     */
    private void disableHiddenApiWarning() {
        try {
            // Each reflection step has its own try, so a failure here does not skip the
            // ActivityThread step. This one only looks up the constructor and makes it accessible;
            // nothing is constructed.
            Class cls = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = cls.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Gets the current ActivityThread through its static method and sets its
            // mHiddenApiWarningShown field to true; any reflection failure is printed and ignored.
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
