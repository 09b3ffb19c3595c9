/*
 * Runs the screen where a broadcaster prepares a live session: it reads the room id and recorded
 * flag from the intent, builds a camera pusher unless the room is recorded, and lets the user set
 * a cover, title, location, clarity, orientation and sharing options. Location comes from a
 * one-shot location client that starts only after the runtime permission is granted. Room
 * configuration is loaded when a network connection is reported or the family row is tapped, and
 * it decides the family checkbox and whether social sharing is offered. Pressing the live button
 * checks that the camera is open, sends the start request, then either shares first or goes
 * straight on. finishPreparing saves the sync switches, tears down the pusher and hands the room
 * id, camera flag, clarity and share outcome to the live pushing screen before closing.
 */
package com.lormedex.calridex.live.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.lormedex.calridex.CalridexApp;
import com.lormedex.calridex.android.util.RoomNavigator;
import com.lormedex.calridex.android.util.SpanUtils;
import com.lormedex.calridex.base.BaseFragmentActivity;
import com.lormedex.calridex.common.observer.BaseObserver;
import com.lormedex.calridex.common.share.ShareCallback;
import com.lormedex.calridex.common.share.ShareEntity;
import com.lormedex.calridex.common.share.SocialShareApi;
import com.lormedex.calridex.event.OnStartUserFragmentToShareLinkEvent;
import com.lormedex.calridex.live.api.LiveBoxApi;
import com.lormedex.calridex.live.model.LiveRoomConfig;
import com.lormedex.calridex.live.ui.AudioLiveTypePopWindow;
import com.lormedex.calridex.model.AudioTag;
import com.lormedex.calridex.ui.TipDialog;
import com.calridex.videolive.R;
import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.common.Consts;
import com.gj.basemodule.common.OperationHelper;
import com.gj.basemodule.common.RxBus;
import com.gj.basemodule.common.WebConstants;
import com.zenlemex.chatapp.activity.UrlActivity;
import com.gj.basemodule.image.ImageLoader;
import com.gj.basemodule.cache.AccountManager;
import com.gj.basemodule.model.OnVideoSpeedStatusEvent;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.receiver.ConnectionChangeReceiver;
import com.gj.basemodule.select_photo.PhotoSelector;
import com.gj.basemodule.ui.dialog.DialogBuilder;
import com.gj.basemodule.utils.LogUtil;
import com.gj.basemodule.utils.Utils;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.rtmp.ITXLivePushListener;
import com.tencent.rtmp.TXLiveBase;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.RequestExecutor;
import com.yanzhenjie.permission.runtime.Permission;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

import sensetime.senseme.com.effects.SenseCameraView;
import sensetime.senseme.com.effects.utils.EffectsManager;

import tv.zenlemex.core.log.LogUtils;
import tv.zenlemex.core.network.exception.ApiException;
import tv.zenlemex.core.network.response.ImSubscribeResponse;
import tv.zenlemex.core.rx.ResponseTransformer;
import tv.zenlemex.core.util.AppContextUtil;
import tv.zenlemex.core.util.ImageUtil;

/**
 * Registered under a router path, so the screen can be opened by path as well as through start().
 */
@Route(path = "/live/ReadyToLiveActivity")
public class ReadyToLiveActivity extends BaseFragmentActivity implements View.OnClickListener, ITXLivePushListener {
    /**
     * Request code for the system location settings screen opened by the location toggle;
     * onActivityResult checks again whether location is on when that screen returns.
     */
    public final static int REQUEST_LOCATION = 3;//start location for result;
    /**
     * Request code whose result carries a "topic" extra, which onActivityResult inserts into the
     * title at the cursor.
     */
    public final static int REQUEST_TOPIC = 100;//select topic for result;
    private final static int MSG_START = 1;
    /**
     * Message codes that onPushEvent posts through sendMsg when the pusher reports success or a
     * camera failure.
     */
    private final static int MSG_PUSH_SUCCESS = 2;
    private final static int MSG_PUSH_FAILED = -2;
    private final static int REQUEST_SELECT_DATA = 101;

    /**
     * 1 when the portrait radio button is checked and 0 for any other choice; set by the
     * screenLayout listener.
     */
    public int screenOrientation = 1;
    /**
     * Passed to the push config when the pusher is built and to the pushing screen in
     * finishPreparing.
     */
    public boolean frontCamera = true;

    /**
     * Clarity code stored in AppConfig and passed on to the pushing screen: 2 for the standard
     * button, 3 for anything else.
     */
    public int clarityType = 3;//清晰度

    /**
     * Launch helper that puts the room id and three mode flags into the intent; it adds no logo or
     * announcement extras, so onCreate reads null for both when the screen is opened this way.
     */
    public static void start(Context context, String rid, boolean isRecord, boolean isMultiRoom, boolean isAudioLive) {
        Intent intent = new Intent(context, ReadyToLiveActivity.class);
        intent.putExtra("extra_rid", rid);// 房间号
        intent.putExtra("extra_is_record", isRecord);// 是否是录播
        intent.putExtra("extra_is_multi_live", isMultiRoom);// 是否连麦直播
        intent.putExtra("extra_only_audio", isAudioLive);// 是否语音直播
        context.startActivity(intent);
    }

    private boolean isInitialized;
    protected InputMethodManager inputMethodManager;
    /**
     * True for a recorded broadcast; initData then shows the static preview background, hides the
     * camera switch and never builds a pusher.
     */
    private boolean isRecord = false;//是否录播

    private SenseCameraView cameraView;
    private Button beautyButton;// 美颜按钮

    private ImageView backButton;// 返回按钮
    private ImageView cameraChangeButton;// 更换摄像头按钮
    private ToggleButton locationToggle;
    private ViewGroup locationGroup;
    private TextView locationCityText;
    private ImageView previewBackBg;//录播时显示的预览背景
    private ImageView previewAudioBg;
    private RadioGroup screenLayout;
    private RadioGroup clarityLayout;
    private CheckBox shareToFamilyBox;
    private CheckBox shareToDynamicBox;
    private LinearLayout shareToFamilyLayout;
    private View shareToDynamicTips;

    private boolean shouldCheckProtocol;
    private TextView protocolText;

    /**
     * Coordinates from the last successful fix; they stay 0.0 until a fix arrives, and onStartLive
     * sends them only when the toggle is on and the city text is not the default placeholder.
     */
    private double longitude;
    private double latitude;

    private TipDialog cameraPermissionDialog;
    private TipDialog audioPermissionDialog;
    private AlertDialog progressDialog;
    private String rid;//房间号
    private boolean isMultiLive;
    private boolean isAudioLive;
    private String logoUrl;// logo
    private List<String> titleList;// 随机标题
    private AMapLocationClient locationClient;
    private LiveBoxApi liveBoxApi;
    private ConnectionChangeReceiver connectionReceiver;
    /**
     * Set once a room config has been applied; from then on, connectivity events no longer request
     * the config.
     */
    private boolean isLiveConfigLoaded;// 直播配置获取成功，开关状态
    private SocialShareApi shareApi;
    private String announcement;// 公告标题
    private int pendingLiveMode = 1;
    private ViewGroup titleLayout;
    private ImageView coverImage;
    private ImageView randomTitleButton;
    private EditText titleEdit;
    private RadioGroup shareRadioGroup;
    private TextView liveButton;
    /**
     * Set when the user taps the family row, so applyRoomConfig can show a toast if the user has
     * not joined a family; nothing here resets it to false.
     */
    private boolean isFamilyClicked = false;//是否点击 开播分享到家族
    private Button logoEditButton;
    /**
     * Path of a picked cover that passed the size check in onActivityResult; it stays null when no
     * new cover was chosen and is sent as-is to startLive.
     */
    private String headPicPath;
    private AudioLiveTypePopWindow audioTypePopWindow;
    private List<AudioTag> audioTags;
    private AudioTag selectedAudioTag;

    /**
     * True on API 18 and above; initLiveStream picks the hardware acceleration setting from this.
     */
    @SuppressLint("NewApi")
    private static boolean isApiAtLeast18() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_ready_to_live;
    }

    /**
     * The extras are read before super.onCreate, so the fields already hold their values when any
     * creation step of the base class reaches the hooks below; the effects manager is set up after
     * the base setup.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        isRecord = intent.getBooleanExtra("extra_is_record", false);
        rid = intent.getStringExtra("extra_rid");
        logoUrl = intent.getStringExtra("extra_logo");
        announcement = intent.getStringExtra("extra_announcement");

        super.onCreate(savedInstanceState);
        EffectsManager.getInstance().init();
    }

    @Override
    protected void initImmersionBar() {
        ImmersionBar.with(this).titleBar(R.id.topView, false).navigationBarColor(R.color.white).transparentStatusBar().init();
    }

    /**
     * Binds the view fields used by the listeners and init steps; liveButton is bound separately
     * in initLiveButton, called from initWidgets.
     */
    @Override
    protected void initMembers() {
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        backButton = (ImageView) findViewById(R.id.playing_btn_back);
        cameraChangeButton = (ImageView) findViewById(R.id.playing_btn_camera_change);
        titleLayout = (ViewGroup) findViewById(R.id.live_title_layout);
        coverImage = (ImageView) findViewById(R.id.vChoiceLiveCover);
        shareToDynamicBox = (CheckBox) findViewById(R.id.vShareToDynamic);
        shareToFamilyBox = (CheckBox) findViewById(R.id.vShareToFamily);
        shareToFamilyLayout = (LinearLayout) findViewById(R.id.llShareToFamily);
        shareToDynamicTips = findViewById(R.id.vShareToDynamicTips);
        randomTitleButton = (ImageView) findViewById(R.id.vRandomTitle);
        titleEdit = (EditText) findViewById(R.id.live_topic_title);
        locationToggle = (ToggleButton) findViewById(R.id.playing_btn_location_change);
        locationCityText = (TextView) findViewById(R.id.playing_tv_location_city);
        previewBackBg = (ImageView) findViewById(R.id.preview_back_bg);
        previewAudioBg = (ImageView) findViewById(R.id.preview_audio_bg);
        protocolText = (TextView) findViewById(R.id.live_agree_protocal);
        locationGroup = (ViewGroup) findViewById(R.id.group_location);
        screenLayout = (RadioGroup) findViewById(R.id.live_screen_layout);
        clarityLayout = (RadioGroup) findViewById(R.id.live_clarity_layout);
        shareRadioGroup = (RadioGroup) findViewById(R.id.fragment_share_rg);

        logoEditButton = (Button) findViewById(R.id.live_logo_edit);
        beautyButton = findViewById(R.id.btn_live_beauty);
        cameraView = (SenseCameraView) findViewById(R.id.view_sen_camera);
    }

    /**
     * Restores the sync-to-dynamic checkbox from the per-user preference that finishPreparing
     * saves, using the layout's current checked state as the default when nothing was saved yet.
     */
    @Override
    public void initWidgets() {
        //是否允许同步开播信息到动态
        shareToDynamicBox.setChecked(AppContextUtil.getContext()
                .getSharedPreferences("cfg", MODE_PRIVATE)
                .getBoolean("checked_sync_live_to_dynamic" + UserInfoConfig.getInstance().id, shareToDynamicBox.isChecked()));
        // Hardware volume keys change the music stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        initLiveButton();
        initClarity();

        // Consumes Enter key events so the title cannot get a line break; editor actions with no
        // key event fall through to default handling.
        titleEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                return true;
            return false;
        });
    }

    @Override
    protected void setEventsListeners() {
        coverImage.setOnClickListener(this);
        randomTitleButton.setOnClickListener(this);
        liveButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        cameraChangeButton.setOnClickListener(this);
        logoEditButton.setOnClickListener(this);
        protocolText.setOnClickListener(this);
        // Unchecking happens directly, but checking goes through a fresh room config request, so
        // the box ends up checked only when the returned config says the user has joined a family.
        shareToFamilyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //重新获取房间配置，确认是否已加入家族
                isFamilyClicked = true;
                if (shareToFamilyBox.isChecked()) {
                    shareToFamilyBox.setChecked(false);
                } else {
                    loadRoomConfig();
                }
            }
        });
        // Turning the toggle on first opens system location settings if location is off, with the
        // outcome handled under REQUEST_LOCATION; otherwise it asks for the permission. Turning it
        // off clears the city text and stops an existing client.
        locationToggle.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                // umeng onEvent
                MobclickAgent.onEvent(CalridexApp.appContext, "clickOpenLocation");

                // 判断是否已经打开GPS
                if (!Utils.isOPenLocation(mActivity)) {
                    RoomNavigator.openLocationSettings(mActivity, REQUEST_LOCATION);
                } else {
                    requestLocationPermission();
                }
            } else {
                // umeng onEvent
                MobclickAgent.onEvent(CalridexApp.appContext, "clickCloseLocation");

                // clear location;
                locationCityText.setText("");
                if (null != locationClient) {
                    locationClient.stopLocation();
                }
            }
        });
        // Maps the checked button to both the stored clarityType and the pusher's video quality:
        // standard gives type 2 and quality 1, high gives type 3 and quality 2, any other button
        // type 3 and quality 3. The pusher is null in recorded mode, so there only the config is
        // updated.
        clarityLayout.setOnCheckedChangeListener((group, checkedId) -> {
            int i = group.getCheckedRadioButtonId();
            if (i == R.id.live_clarity_standart) {
                clarityType = 2;
                if (pusher != null) {
                    pusher.setVideoQuality(1, false, false);
                }
            } else if (i == R.id.live_clarity_hight) {
                clarityType = 3;
                if (pusher != null) {
                    pusher.setVideoQuality(2, false, false);
                }
            } else {
                clarityType = 3;
                if (pusher != null) {
                    pusher.setVideoQuality(3, false, false);
                }
            }
            //更新config
            AppConfig.getInstance().updateClarityType(clarityType);
        });
        // Any button other than portrait counts as orientation 0.
        screenLayout.setOnCheckedChangeListener((group, checkedId) -> {
            int i = group.getCheckedRadioButtonId();
            if (i == R.id.live_screen_portrait) {
                screenOrientation = 1;
            } else {
                screenOrientation = 0;
            }
        });
        titleEdit.requestFocus();
        beautyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 开启美颜
                cameraView.showBeautyPanel(getSupportFragmentManager());
            }
        });
    }

    /**
     * 初始化逻辑
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        // 女用户正在视频速配时，开播会停止速配
        if (UserInfoConfig.getInstance().isFemale() && AccountManager.getInstance().getVideoSpeedStatus() == 1) {
            // Runs only for a female user whose speed dating status is 1: it shows a toast, stores
            // 0 and broadcasts an event carrying -1 so other listeners learn that speed dating
            // stopped.
            AppContextUtil.showToastRes(R.string.video_speed_dating_stop_by_live);
            AccountManager.getInstance().setVideoSpeedStatus(0);
            RxBus.getInstance().send(new OnVideoSpeedStatusEvent(-1));
        }
        // liveBoxApi must be set here, before the title request below and any later config request
        // use it.
        liveBoxApi = LiveBoxApi.getInstance();
        // 初次进页面开启地址定位
        requestLocationPermission();
        // Recorded rooms skip the pusher, the cover and the title request; the location request
        // above runs in both cases.
        if (isRecord) {
            previewBackBg.setVisibility(View.VISIBLE);
            cameraChangeButton.setVisibility(View.GONE);
        } else {
            previewBackBg.setVisibility(View.GONE);
            cameraChangeButton.setVisibility(View.VISIBLE);
            // 初始化推流
            restartPusher();
            beautyButton.setVisibility(View.VISIBLE);
            // 初始化封面
            loadCoverImage();
            // 有公告时作为默认标题
            if (!TextUtils.isEmpty(announcement)) {
                titleEdit.setText(announcement);
                titleEdit.setSelection(titleEdit.length());
            }
            // The first argument lets onTitlesLoaded fill an empty title only when there is no
            // announcement; the second is false, so a title already in the field is never replaced
            // by this request.
            fetchTitles(TextUtils.isEmpty(announcement), false);
        }
    }

    private void loadCoverImage() {
        int defaultIc = getCoverPlaceholder();
        if (!TextUtils.isEmpty(logoUrl)) {
            ImageLoader.getInstance().loadImage(AppContextUtil.getContext(), coverImage, logoUrl, defaultIc, defaultIc);
        } else {
            String filePath = UserInfoConfig.getInstance().headPic;
            if (!TextUtils.isEmpty(filePath)) {
                if (filePath.indexOf("://") == -1) {
                    filePath = "file://" + filePath;
                }
                ImageLoader.getInstance().loadImage(AppContextUtil.getContext(), coverImage, filePath, defaultIc, defaultIc);
            } else {
                coverImage.setImageResource(defaultIc);
            }
        }
    }

    // 初始化推流器
    private void restartPusher() {
        destroyPusher();
        initLiveStream();
    }

    private SpannableStringBuilder buildRulesText() {
        SpannableString amusePrefix = SpanUtils.getColorSpan(AppContextUtil.getContext(), R.string.social_live_title_rules, R.color.a_text_color_ff0071);
        SpannableString rules1 = SpanUtils.getColorSpan(AppContextUtil.getContext(), R.string.social_audio_rules_1, R.color.black);
        SpannableString connectionTitle = SpanUtils.getColorSpan(AppContextUtil.getContext(), R.string.social_audio_title_connection, R.color.a_text_color_ff0071);
        SpannableString rules2 = SpanUtils.getColorSpan(AppContextUtil.getContext(), R.string.social_audio_rules_2, R.color.black);
        SpannableString permissionTitle = SpanUtils.getColorSpan(AppContextUtil.getContext(), R.string.social_audio_title_permission, R.color.a_text_color_ff0071);
        SpannableString rules3 = SpanUtils.getColorSpan(AppContextUtil.getContext(), R.string.social_audio_rules_3, R.color.black);
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(amusePrefix);
        ssb.append(rules1);
        ssb.append(connectionTitle);
        ssb.append(rules2);
        ssb.append(permissionTitle);
        ssb.append(rules3);
        return ssb;
    }

    /**
     * Releases the camera view and sets the exit transition before the base class finishes the
     * activity.
     */
    @Override
    public void finish() {
        cameraView.release();
        overridePendingTransition(R.anim.translate_enter, R.anim.translate_exit);
        super.finish();
    }

    /**
     * Pending handler messages are cleared before the pusher is destroyed, so no queued push
     * message is handled during teardown; the location client and share API are freed as well.
     */
    @Override
    protected void onDestroy() {
        cameraView.release();
        mHandler.removeCallbacksAndMessages(null);
        destroyPusher();
        destroyLocationClient();
        if (shareApi != null) {
            shareApi.destroy();
        }
        super.onDestroy();
    }

    /**
     * Asks for the location permission group; a grant starts locating, a denial switches the
     * toggle off and clears the city, and the rationale step simply continues the request without
     * showing anything.
     */
    private void requestLocationPermission() {
        AndPermission.with(this).runtime()
                .permission(Permission.Group.LOCATION)
                .onGranted(list -> onLocationGranted(list))
                .onDenied(list -> onLocationDenied(list))
                .rationale((context, list, rationale) -> onLocationRationale(context, list, rationale))
                .start();
    }

    private void onLocationGranted(List<String> list) {
        startLocation();
    }

    private void onLocationDenied(List<String> list) {
        // 拒绝了打开地址定位
        locationToggle.setChecked(false);
        locationCityText.setText("");
    }

    private static void onLocationRationale(Context context, List<String> list, RequestExecutor rationale) {
        rationale.execute();
    }

    /**
     * The client is built once and reused, so later calls only restart it; building it shows the
     * loading text and attaches the listener that fills in the city and coordinates.
     */
    private void startLocation() {
        if (null != locationClient) {
            locationClient.startLocation();
        } else {
            // 初始化
            locationCityText.setText(R.string.location_loading);
            locationClient = new AMapLocationClient(CalridexApp.appContext);
            locationClient.setLocationOption(createLocationOption());
            locationClient.setLocationListener(new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation aMapLocation) {
                    // A fix checks the toggle and stores the coordinates, showing a blank city
                    // when none came back; a permission error unchecks it and clears the city; any
                    // other error keeps the toggle on but shows the default text, which
                    // onStartLive treats as no location and sends an empty string.
                    if (aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                        locationToggle.setChecked(true);
                        if (!TextUtils.isEmpty(aMapLocation.getCity())) {
                            locationCityText.setText(aMapLocation.getCity());
                        } else {
                            locationCityText.setText("");
                        }
                        ReadyToLiveActivity.this.longitude = aMapLocation.getLongitude();
                        ReadyToLiveActivity.this.latitude = aMapLocation.getLatitude();
                    } else if (aMapLocation.getErrorCode() == AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION) {
                        // 当用户无权限时，显示地址为空
                        locationToggle.setChecked(false);
                        locationCityText.setText("");
                    } else {
                        locationToggle.setChecked(true);
                        locationCityText.setText(R.string.location_default);
                    }
                }
            });

            locationClient.startLocation();
        }
    }

    /**
     * Once-only mode means each startLocation call yields a single fix rather than continuous
     * updates; address lookup is switched on so the fix can carry the city name shown on screen.
     */
    private AMapLocationClientOption createLocationOption() {
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setOnceLocation(true);
        option.setOnceLocationLatest(false);
        option.setNeedAddress(true);
        option.setWifiActiveScan(false);
        option.setHttpTimeOut(20000);
        return option;
    }

    /**
     * The field is cleared after destroying, so a later startLocation would build a fresh client.
     */
    private void destroyLocationClient() {
        if (null != locationClient) {
            locationClient.onDestroy();
            locationClient = null;
        }
    }

    /**
     * Stops preview and pushing and detaches this activity as listener before dropping the
     * reference, so no further push events arrive here; with no pusher it does nothing.
     */
    private void destroyPusher() {
        if (pusher != null) {
            LogUtil.i(TAG, "destroyPusher");
            pusher.stopCameraPreview(true);
            pusher.stopPusher();
            pusher.setPushListener(null);
            pusher = null;
        }
    }

    /**
     * Fast repeated taps are ignored before dispatch. The random title button does nothing until
     * titles have loaded, and both the camera switch and the live button require an opened camera,
     * showing the permission dialog otherwise.
     */
    @Override
    public void onClick(View v) {
        if (Utils.isFastDoubleClick())
            return;

        int i = v.getId();
        if (i == R.id.playing_btn_back) {
            finish();
        } else if (i == R.id.vChoiceLiveCover || i == R.id.vChoiceLiveCoverMini) {
            pickCover();
        } else if (i == R.id.vRandomTitle) {
            if (titleList == null || titleList.size() == 0) {
                return;
            } else {
                setRandomTitle(true);
            }
        } else if (i == R.id.playing_btn_camera_change) {
            if (!isCameraReady()) {
                showCameraPermissionDialog();
                return;
            }
            cameraView.switchCamera();

        } else if (i == R.id.live_agree_protocal) {
            UrlActivity.start(this, WebConstants.getFullWebMDomain(WebConstants.LIVE_PROTOCAL_WEB_URL));
        } else if (i == R.id.btn_live) {
            onStartLive();
        }
    }

    /**
     * 从接口拉取数据，随机拉取一些 title
     */
    private void fetchRandomTitle() {
        if (null == titleList || titleList.size() == 0)
            fetchTitles(true, true);
        else
            setRandomTitle(true);
    }

    /**
     * The subscription is bound to the activity's destroy event, so the result is not delivered
     * once the screen is destroyed.
     */
    private void fetchTitles(boolean showLoading, final boolean setTitle) {
        liveBoxApi.getRandomTitles()
                .compose(new ResponseTransformer<>())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(titles -> onTitlesLoaded(setTitle, showLoading, titles));
    }

    /**
     * Stores the list, then draws a title when setTitle is set, or when showLoading is set and the
     * field is empty. With both false, as after an announcement, the list is only stored for later
     * taps on the random button.
     */
    private void onTitlesLoaded(boolean setTitle, boolean showLoading, List<String> result) throws Exception {
        titleList = result;
        if (setTitle) {
            setRandomTitle(true);
            return;
        }
        // 如果当前title为空，显示随机title.
        if (showLoading && TextUtils.isEmpty(titleEdit.getText().toString())) {
            setRandomTitle(true);
        }
    }

    private void showProgress(io.reactivex.disposables.Disposable disposable) {
        if (null == progressDialog) {
            progressDialog = Utils.showProgress(mActivity);
        } else {
            progressDialog.show();
        }
    }

    private void dismissProgress() {
        if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }

    /**
     * With force false a new title is written only into an empty field. Example: titles A and B
     * with current text A: drawing A gives a frequency of 1, below the size 2, so it draws again
     * until B comes up and is written. With titles A and A and current text A, the frequency 2
     * equals the size and nothing changes.
     */
    private void setRandomTitle(boolean force) {
        if (null == titleList || titleList.size() == 0)
            return;
        int index = new Random().nextInt(titleList.size()) % titleList.size();
        String random = titleList.get(index);

        LogUtils.i(TAG, "随机title：" + random);
        String currentTitle = titleEdit.getText().toString();
        // If the pick matches the current text, the method draws again so the user sees a
        // different title. When every title in the list equals the current text, nothing
        // changes.
        if (random.equals(currentTitle)) {
            if (Collections.frequency(titleList, currentTitle) < titleList.size()) {
                setRandomTitle(force);
            }
        } else {
            if (force || TextUtils.isEmpty(currentTitle)) {
                titleEdit.setText(random);
                titleEdit.setSelection(titleEdit.length());
            }
        }
    }

    /**
     * Storage permission is needed before the photo selector opens; a denial shows a dialog, and
     * only the first selected file is checked.
     */
    private void pickCover() {
        AndPermission.with(this).runtime()
                .permission(Permission.Group.STORAGE)
                .onGranted(list -> onCoverGranted(list))
                .onDenied(list -> onCoverDenied(list))
                .rationale((context, list, rationale) -> onCoverRationale(context, list, rationale))
                .start();
    }

    private void onCoverGranted(List<String> list) {
        PhotoSelector.selectPhoto(this, list1 -> onCoverSelected(list1));
    }

    private void onCoverSelected(ArrayList list1) {
        if (null == list1 || list1.size() == 0)
            return;
        AlbumFile file = (AlbumFile) list1.get(0);
        String path = file.getPath();
        checkCoverImage(path);

    }

    private void onCoverDenied(List<String> list) {
        showNoStorageDialog();
    }

    private static void onCoverRationale(Context context, List<String> list, RequestExecutor rationale) {
        rationale.execute();
    }

    private void showNoStorageDialog() {
        new DialogBuilder.NormalDialogBuilder(mActivity)
                .setMessageRes(R.string.no_storage_permission_for_upload)
                .setCancelable(true)
                .build()
                .show();
    }

    /**
     * The minimum size comes from headPicSize as "width,height" and is compared with the fully
     * decoded bitmap. Example: with 640,480 and a 600x800 image, 600 is below 640, so a toast is
     * shown instead of cropping. If decoding or parsing throws, as with a null bitmap, the path is
     * judged by ImageUtil.isValidImage and cropped when valid.
     */
    private void checkCoverImage(String path) {
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            String config = AppConfig.getInstance().headPicSize;
            int width = Integer.parseInt(config.split(",")[0]);
            int height = Integer.parseInt(config.split(",")[1]);
            if (bitmap.getHeight() < height || bitmap.getWidth() < width) {
                //图片尺寸太小
                AppContextUtil.showToastRes(R.string.crop_live_image_no_500);
            } else {
                PhotoSelector.cropPhoto(mActivity, path, true);
            }
        } catch (Exception e) {
            if (ImageUtil.isValidImage(path)) {
                //认为合法
                PhotoSelector.cropPhoto(mActivity, path, true);
            } else {
                //非法的图片
                AppContextUtil.showToastRes(R.string.invalid_image);
            }
        }
    }

    /**
     * A message with what 740 shows a fixed upload text and 741 shows the String in message.obj;
     * every other what value, including the push messages, is ignored here.
     */
    @Override
    protected void handleMessage(Message message) {
        switch (message.what) {
            case 740:
                AppContextUtil.showToastText("上传封面成功");
                break;
            case 741:
                AppContextUtil.showToastText((String) message.obj);
                break;
        }
    }

    /**
     * In both branches the family box ends up matching config.isJoinFamily; the clicked flag only
     * adds a toast when the user asked to share to a family without being a member. Each call
     * builds a new share API from the config's share fields, replacing any earlier one.
     */
    private void applyRoomConfig(LiveRoomConfig config) {
        // 判断是否是已经入会
        if (isFamilyClicked) {
            if (config.isJoinFamily) {
                shareToFamilyBox.setChecked(true);
            } else {
                AppContextUtil.showToastRes(R.string.notyet_Join_family);
                shareToFamilyBox.setChecked(false);
            }
        } else {
            if (config.isJoinFamily) {
                shareToFamilyBox.setChecked(true);
            } else {
                shareToFamilyBox.setChecked(false);
            }
        }

        // 是否显示 社交分享
        if (config.visible) {
            shareRadioGroup.setVisibility(View.VISIBLE);
        } else {
            shareRadioGroup.setVisibility(View.GONE);
        }

        ShareEntity shareEntity = new ShareEntity();
        shareEntity.title = config.shareTitle;
        shareEntity.content = config.shareContent;
        shareEntity.url = config.shareUrl;
        shareEntity.imageUrl = config.sharePic;
        shareApi = new SocialShareApi(this, shareEntity, config.shareMp);
    }

    /**
     * clarityType is set to 3 before the checks, so the high clarity button is the one checked and
     * 3 is the value stored each time this runs.
     */
    private void initClarity() {
        clarityType = 3;
        AppConfig.getInstance().updateClarityType(clarityType);
        if (clarityType == 2) {
            clarityLayout.check(R.id.live_clarity_standart);
        } else if (clarityType == 3) {
            clarityLayout.check(R.id.live_clarity_hight);
        } else {
            clarityType = 3;
            clarityLayout.check(R.id.live_clarity_hight);
        }
    }

    /**
     * Only touches not consumed by a child view reach here; a touch-down hides the keyboard of the
     * focused view before default handling continues.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {//click other area hide soft keyboard
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Re-enables the live button on every resume, so a button disabled by onStartLive is usable
     * again after returning; the network receiver is registered here and removed in onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        cameraView.onResume();
        setLiveButtonState(true);
        registerNetworkReceiver();
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterNetworkReceiver();
        cameraView.onPause();
    }

    /**
     * A new receiver is built on each resume. CONNECTIVITY_ACTION is a sticky broadcast, so
     * registering can deliver the current state at once; Wi-Fi and mobile connections both lead to
     * onNetworkRestored, while no connection only shows a toast.
     */
    private void registerNetworkReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        connectionReceiver = new ConnectionChangeReceiver();
        connectionReceiver.setOnNetChangeListener(new ConnectionChangeReceiver.OnNetChangeListener() {
            @Override
            public void wifiConnected() {
                onNetworkRestored();
            }

            @Override
            public void noConnected() {
                AppContextUtil.showToastWithDuration("网络不给力", Toast.LENGTH_LONG);
            }

            @Override
            public void gprsConnected() {
                onNetworkRestored();
            }
        });
        registerReceiver(connectionReceiver, intentFilter);
    }

    /**
     * On each connected event until a config has been applied, the room config is requested again.
     */
    private void onNetworkRestored() {
        if (isLiveConfigLoaded) {
            return;
        }
        loadRoomConfig();
    }

    /**
     * Fetches on the IO scheduler and applies the result on the main thread, where the view
     * changes in applyRoomConfig have to run; a success also re-enables the live button and marks
     * the config as loaded.
     */
    private void loadRoomConfig() {
        liveBoxApi.getLiveRoomConfig(rid, false)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new BaseObserver() {
                    @Override
                    public void onNext(Object value) {
                        handleConfig((LiveRoomConfig) value);
                    }

                    public void handleConfig(LiveRoomConfig config) {
                        applyRoomConfig(config);
                        setLiveButtonState(true);
                        isLiveConfigLoaded = true;
                    }
                });
    }

    private void unregisterNetworkReceiver() {
        if (null != connectionReceiver) {
            unregisterReceiver(connectionReceiver);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Topic text goes in at the cursor: with "abc", the cursor at 1 and topic "#t#" the result
        // is "a#t#bc"; a cursor of -1 or at the end (3 here) appends instead.
        if (requestCode == REQUEST_TOPIC) {
            if (resultCode == Activity.RESULT_OK) {
                String topic = data.getStringExtra("topic");
                int selectionStart = titleEdit.getSelectionStart();
                Editable editable = titleEdit.getEditableText();
                if (selectionStart < 0 || selectionStart >= editable.length()) {
                    editable.append(topic);
                } else {
                    editable.insert(selectionStart, topic);
                }
            }
        } else if (requestCode == REQUEST_LOCATION) {//come back from system GPS settings
            // Back from system settings: if location is now on, the toggle is checked, the loading
            // text shown and the permission flow restarted; otherwise the toggle is unchecked.
            if (Utils.isOPenLocation(mActivity)) {
                locationToggle.setChecked(true);
                locationCityText.setText(R.string.location_loading);
                requestLocationPermission();
            } else {
                locationToggle.setChecked(false);
            }
        } else if (requestCode == REQUEST_SELECT_DATA) {
            if ((resultCode == Activity.RESULT_OK) && (data != null)) {
                data.getStringExtra("data");
            }
        } else if (requestCode == 4128) {
            // A result under code 4128 carries an "image_path"; only its bounds are decoded, and
            // with headPicSize 640,480 the image must be at least 640 wide and 480 tall to become
            // headPicPath and the shown cover.
            if ((resultCode == Activity.RESULT_OK) && (data != null)) {
                String filePath = data.getStringExtra("image_path");
                boolean qualified = false;
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(filePath, opts);
                String config = AppConfig.getInstance().headPicSize;
                int width = Integer.parseInt(config.split(",")[0]);
                int height = Integer.parseInt(config.split(",")[1]);
                if (opts.outHeight >= height && opts.outWidth >= width) {
                    qualified = true;
                }

                if (qualified) {
                    headPicPath = filePath;
                    int defaultIc = getCoverPlaceholder();
                    ImageLoader.getInstance().loadImage(AppContextUtil.getContext(), coverImage, filePath, defaultIc, defaultIc);
                } else {
                    //选择的图片尺寸不合格
                    AppContextUtil.showToastRes(R.string.crop_live_image_no_500);
                }
            }
        }

        // Every result, whatever its request code, is also passed to the share API once one
        // exists.
        if (shareApi != null) {
            shareApi.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * sex 1 selects the boy drawable; every other value, including 0, selects the girl drawable.
     */
    private int getCoverPlaceholder() {
        int sex = UserInfoConfig.getInstance().sex;
        int defaultIc = (sex == 1) ? R.drawable.boy : R.drawable.girl;
        return defaultIc;
    }

    /*************************************推流器***********************************************************/
    private boolean cameraNeedsRetry = true;
    /**
     * Retry flags are set when a permission dialog or push error reports a problem and cleared
     * once the camera view is open or pushing succeeds.
     */
    private boolean audioNeedsRetry = true;
    private TXLivePushConfig pushConfig;
    /**
     * Null in recorded mode and after destroyPusher; each use outside initLiveStream and
     * destroyPusher checks for null first.
     */
    private TXLivePusher pusher;

    /**
     * Also clears both retry flags when the camera view reports it is open, so each successful
     * check resets them.
     */
    private boolean isCameraReady() {
        if (cameraView.isCameraOpened()) {
            cameraNeedsRetry = false;
            audioNeedsRetry = false;
            return true;
        }
        return false;
    }

    /**
     * 开始直播
     */
    private void onStartLive() {
        // The camera must be open before a start request; otherwise the permission dialog appears
        // and nothing is sent.
        if (!isCameraReady()) {
            showCameraPermissionDialog();
            return;
        }

        // Location is sent as "latitude,longitude", so 31.2 and 121.5 give "31.2,121.5"; it is
        // empty when the toggle is off or the city shows the default text after a failed fix.
        String location;
        if (locationToggle.isChecked() && !locationCityText.getText().toString().equals(getString(R.string.location_default))) {
            location = latitude + "," + longitude;
        } else {
            location = "";
        }
        final String title = titleEdit.getText().toString().trim();
        // The button is disabled before the request to block a second start; requestLive enables
        // it again on errors and onResume does so on return.
        setLiveButtonState(false);
        requestLive(location, title);
    }

    /**
     * Sends the room id, picked cover path or null, trimmed title, dynamic sync switch and
     * location. On success a visible share group means shareTo runs and the share callbacks call
     * finishPreparing; otherwise the saved playing setting is removed and finishPreparing runs at
     * once. The family event is posted in either case when that box is checked.
     */
    private void requestLive(String location, String title) {
        liveBoxApi.startLive(rid, headPicPath, title, shareToDynamicBox.isChecked(), location, null)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new BaseObserver() {
                    @Override
                    public void onNext(Object value) {
                        handleResult((ImSubscribeResponse) value);
                    }

                    public void handleResult(ImSubscribeResponse result) {
                        //显示分享选项时先进行分享
                        if (shareRadioGroup.getVisibility() == View.VISIBLE) {
                            shareTo(shareRadioGroup.getCheckedRadioButtonId());
                        } else {
                            AppConfig.getInstance().removePlayingSetting();
                            finishPreparing(false);
                        }

                        // 是否勾选 推荐到家族
                        if (shareToFamilyBox.isChecked()) {
                            EventBus.getDefault().post(new OnStartUserFragmentToShareLinkEvent(1, rid));
                        }
                    }

                    // API errors re-enable the button and show the server message; other errors go
                    // through the base handling first and then re-enable it.
                    @Override
                    protected boolean onApiError(ApiException error) {
                        setLiveButtonState(true);
                        AppContextUtil.showToastText(error.getMessage());
                        return true;
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        setLiveButtonState(true);
                    }
                });
    }

    private boolean hasChanges() {
        boolean hasCover = !TextUtils.isEmpty(headPicPath);// 修改封面
        String inputTitle = titleEdit.getText().toString();
        boolean hasTitle = !TextUtils.isEmpty(inputTitle) && !inputTitle.equals(announcement);
        if (hasTitle && titleList != null && titleList.size() > 0) {
            hasTitle = !titleList.contains(inputTitle);
        }
        return hasCover || hasTitle;
    }

    /**
     * Error, cancel, unavailable and success all end in finishPreparing, so going live does not
     * depend on the share working; only success passes true. Channels 1 to 5 each log their own
     * analytics event on success, and other channel values log none.
     */
    private ShareCallback shareCallback = new ShareCallback() {
        @Override
        public void onShareError(int channel, @Nullable Throwable throwable) {
            AppContextUtil.showToastRes(R.string.share_error);
            finishPreparing(false);
        }

        @Override
        public void onShareCancel(int channel) {
            AppContextUtil.showToastRes(R.string.cancel_share);
            finishPreparing(false);
        }

        @Override
        public void onShareSuccess(int channel) {
            switch (channel) {
                case 1:
                    OperationHelper.build().onEvent("ShareToWechatSuccessfulInPreparationPage");
                    break;
                case 2:
                    OperationHelper.build().onEvent("ShareToFriendsSuccessfulInPreparationPage");
                    break;
                case 3:
                    OperationHelper.build().onEvent("ShareToWeiboSuccessfulInPreparationPage");
                    break;
                case 4:
                    OperationHelper.build().onEvent("ShareToQQSuccessfulInPreparationPage");
                    break;
                case 5:
                    OperationHelper.build().onEvent("ShareToQQzoneSuccessfulInPreparationPage");
                    break;
            }
            AppContextUtil.showToastRes(R.string.share_success);
            finishPreparing(true);
        }

        @Override
        public void onShareStart(int channel) {
            AppContextUtil.showToastRes(R.string.start_share);
        }

        @Override
        public void onShareUnavailable(int channel) {
            finishPreparing(false);
        }
    };

    /**
     * When no room config has built a share API, one is built from fixed default content.
     * weChatShare, weChatCycleShare and sinaShare start at once, while shareToQq and shareToQzone
     * first ask for storage permission.
     */
    @SuppressWarnings("ResourceType")
    private void shareTo(int checkedId) {
        if (shareApi == null) {
            ShareEntity shareEntity = new ShareEntity();
            shareEntity.title = Consts.SHARE_TITLE;
            shareEntity.content = "土豪都在围观的美女直播，你还不来！";
            shareEntity.url = "http://www.live-demo.example/help/app";
            shareEntity.imageUrl = "";
            shareApi = new SocialShareApi(this, shareEntity, null);
        }
        if (checkedId == R.id.fragment_share_rb_weixin) {
            OperationHelper.build().onEvent("ClickShareToWechatOfPreparationPage");
            shareApi.appendEvent("AnchorWeChatShareBroadcast");
            shareApi.weChatShare(shareCallback);
        } else if (checkedId == R.id.fragment_share_rb_pengyouyuan) {
            OperationHelper.build().onEvent("ClickShareToFriendsOfPreparationPage");
            shareApi.appendEvent("AnchorFriendShareBroadcast");
            shareApi.weChatCycleShare(shareCallback);
        } else if (checkedId == R.id.fragment_share_rb_qq) {
            shareToQq();
        } else if (checkedId == R.id.fragment_share_rb_qqzone) {
            shareToQzone();
        } else if (checkedId == R.id.fragment_share_rb_weibo) {
            OperationHelper.build().onEvent("ClickShareToWeiboOfPreparationPage");
            shareApi.appendEvent("AnchorWeiboShareBroadcast");
            shareApi.sinaShare(shareCallback);
        }
    }

    /**
     * Storage permission is needed before this share; a denial only shows a toast and no share
     * starts.
     */
    private void shareToQzone() {
        AndPermission.with(this).runtime()
                .permission(Permission.Group.STORAGE)
                .onGranted(list -> onQzoneGranted(list))
                .onDenied(list -> onQzoneDenied(list))
                .rationale((context, list, rationale) -> onQzoneRationale(context, list, rationale))
                .start();
    }

    private void onQzoneGranted(List<String> list) {
        OperationHelper.build().onEvent("ClickShareToQQzoneOfPreparationPage");
        shareApi.appendEvent("AnchorSpaceShareBroadcast");
        shareApi.qzoneShare(shareCallback);
    }

    private static void onQzoneDenied(List<String> list) {
        AppContextUtil.showToastRes(R.string.qzone_share_need_permission);
    }

    private static void onQzoneRationale(Context context, List<String> list, RequestExecutor rationale) {
        rationale.execute();
    }

    /**
     * Same flow as shareToQzone: storage permission first, then qqShare with the shared callback,
     * and a toast alone on denial.
     */
    private void shareToQq() {
        AndPermission.with(this).runtime()
                .permission(Permission.Group.STORAGE)
                .onGranted(list -> onQqGranted(list))
                .onDenied(list -> onQqDenied((List<String>) list))
                .rationale((context, list, rationale) -> onQqRationale(context, list, rationale))
                .start();
    }

    private void onQqGranted(List<String> list) {
        OperationHelper.build().onEvent("ClickShareToQQOfPreparationPage");
        shareApi.appendEvent("AnchorQqShareBroadcast");
        shareApi.qqShare(shareCallback);
    }

    private static void onQqDenied(List<String> list) {
        AppContextUtil.showToastRes(R.string.qq_share_need_permission);
    }

    private static void onQqRationale(Context context, List<String> list, RequestExecutor rationale) {
        rationale.execute();
    }

    /**
     * Both switches are stored under keys ending in the user id, so user 42 gets
     * checked_sync_live_to_dynamic42 and each account keeps its own value; initWidgets reads the
     * dynamic one back. The pusher is destroyed before the pushing screen starts, and that screen
     * receives the share result and whether sharing was offered.
     */
    private void finishPreparing(boolean shareSuccess) {
        // 保存是否同步开播信息开关
        AppContextUtil.getContext().getSharedPreferences("cfg", MODE_PRIVATE)
                .edit()
                .putBoolean("checked_sync_live_to_dynamic" + UserInfoConfig.getInstance().id, shareToDynamicBox.isChecked())
                .apply();
        // 保存 开播 推荐到 家族
        AppContextUtil.getContext().getSharedPreferences("cfg", MODE_PRIVATE)
                .edit()
                .putBoolean("checked_sync_live_to_family" + UserInfoConfig.getInstance().id, shareToFamilyBox.isChecked())
                .apply();
        destroyPusher();
        RoomNavigator.startLivePushing(mActivity, rid, frontCamera, clarityType, shareToDynamicBox.isChecked(), shareSuccess, shareRadioGroup.getVisibility() == View.VISIBLE);
        finish();
    }

    private void initLiveButton() {
        liveButton = (TextView) findViewById(R.id.btn_live);
    }

    //创建直播流
    private void initLiveStream() {
        // Builds a fresh pusher with the front camera flag, hardware acceleration 0 below API 18
        // and 2 otherwise, nearest IP off and video quality 2, the same quality the clarity
        // listener sets for the high button; this activity becomes its push listener.
        audioNeedsRetry = false;
        cameraNeedsRetry = false;
        LogUtil.i(TAG, "initLiveStream");
        pusher = new TXLivePusher(this);
        pushConfig = new TXLivePushConfig();

        pushConfig.setFrontCamera(frontCamera);
        if (!isApiAtLeast18()) {
            pushConfig.setHardwareAcceleration(0);
        } else {
            pushConfig.setHardwareAcceleration(2);
        }
        pushConfig.enableNearestIP(false);

        pusher.setExposureCompensation(0);

        pusher.setVideoQuality(2, false, false);

        pusher.setConfig(pushConfig);
        pusher.setPushListener(this);

        String sdkVersionInfo = TXLiveBase.getSDKVersionStr();

        LogUtil.d(TAG, String.format("rtmp sdk version:%s ", sdkVersionInfo));
    }

    protected Bitmap decodeBitmap(Resources res, int resId) {
        TypedValue value = new TypedValue();
        res.openRawResource(resId, value);

        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inTargetDensity = value.density;

        return BitmapFactory.decodeResource(res, resId, opts);
    }

    /**
     * Returns early if the camera opened meanwhile. The dialog is built once and reused, and show
     * is skipped while it is already visible, so repeated taps do not stack dialogs.
     */
    private void showCameraPermissionDialog() {
        if (isCameraReady())
            return;
        cameraNeedsRetry = true;
        audioNeedsRetry = true;
        if (cameraPermissionDialog == null) {
            cameraPermissionDialog = new TipDialog.Builder(this)
                    .setMessage(R.string.no_camera_audio_phone_state_permission_message)
                    .setCancelable(true)
                    .build();
        }
        if (!cameraPermissionDialog.isShowing()) {
            cameraPermissionDialog.show();
        }
    }

    /**
     * Same reuse pattern as the camera dialog, without the camera check; it is shown from
     * onPushEvent.
     */
    private void showAudioPermissionDialog() {
        audioNeedsRetry = true;
        if (audioPermissionDialog == null) {
            audioPermissionDialog = new TipDialog.Builder(this)
                    .setMessage(R.string.no_audio_phone_state_permission_message)
                    .setCancelable(true)
                    .build();
        }
        if (!audioPermissionDialog.isShowing()) {
            audioPermissionDialog.show();
        }
    }

    // 关闭、打开直播开关， 关闭，防止重复请求房间状态接口
    private void setLiveButtonState(boolean enable) {
        // Enabled shows the start text; disabled shows the ready text and blocks taps until a
        // config load, an error or onResume enables it again.
        if (enable) {
            liveButton.setText(R.string.live_start);
            liveButton.setEnabled(true);
        } else {
            liveButton.setText(R.string.live_ready);
            liveButton.setEnabled(false);
        }
    }

    //ITXLivePushListener start
    @Override
    public void onPushEvent(int event, Bundle param) {
        // Event 1003 clears both retry flags and posts MSG_PUSH_SUCCESS; -1301 marks the camera
        // for retry and posts MSG_PUSH_FAILED; -1302 marks audio and shows the audio dialog
        // directly; every other event is only logged.
        String msg = param.getString("EVT_MSG");
        LogUtil.d(TAG, "onPushEvent msg " + msg + " event:" + event);
        switch (event) {
            case 1003:
                Message msgSuccess = Message.obtain();
                audioNeedsRetry = false;
                cameraNeedsRetry = false;
                msgSuccess.what = MSG_PUSH_SUCCESS;
                sendMsg(msgSuccess);
                break;
            case -1301:
                Message msgCamera = Message.obtain();
                cameraNeedsRetry = true;
                msgCamera.what = MSG_PUSH_FAILED;
                sendMsg(msgCamera);
                break;
            case -1302:
                audioNeedsRetry = true;
                showAudioPermissionDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onNetStatus(Bundle status) {
        // Only writes a one-line summary of the pusher's statistics to the log; nothing reacts to
        // the values.
        String str = "Current status, CPU:" + status.getString("CPU_USAGE") +
                ", RES:" + status.getInt("VIDEO_WIDTH") + "*" + status.getInt("VIDEO_HEIGHT") +
                ", SPD:" + status.getInt("NET_SPEED") + "Kbps" +
                ", FPS:" + status.getInt("VIDEO_FPS") +
                ", ARA:" + status.getInt("AUDIO_BITRATE") + "Kbps" +
                ", VRA:" + status.getInt("VIDEO_BITRATE") + "Kbps";
        Log.d(TAG, str);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The tip shows on the first focus gain while the flag is still false, and the flag is
        // written at once; unlike the sync switches, this key has no user id, so it shows once per
        // app data rather than once per account.
        SharedPreferences sp = AppContextUtil.getContext().getSharedPreferences("cfg", MODE_PRIVATE);
        boolean hasShownSyncTips = sp.getBoolean("already_show_sync_to_dynamic", false);
        if (hasFocus && !hasShownSyncTips) {
            showDynamicTips(shareToDynamicTips);
            sp.edit()
                    .putBoolean("already_show_sync_to_dynamic", true)
                    .apply();
        }
    }

    private void noop() {
    }

    private void showDynamicTips(View tipsView) {
        // The view's tag marks that the animation has started, so a second call on the same view
        // does nothing. The tip is made visible but transparent, then animated in after 500 ms.
        if (tipsView.getTag() != null) {
            return;
        }
        tipsView.setTag(true);
        tipsView.setVisibility(View.VISIBLE);
        tipsView.setAlpha(0.0f);
        tipsView.postDelayed(() -> animateTipsIn(tipsView), 500L);
    }

    /**
     * Grows from half to full size over 500 ms around a point 20 dp from the left on the top edge,
     * then starts the shake.
     */
    private static void animateTipsIn(View tipsView) {
        tipsView.setAlpha(1.0f);
        tipsView.setScaleX(0.5f);
        tipsView.setScaleY(0.5f);
        com.anim.view.animator.ViewAnimator.animate(new View[]{tipsView})
                .scale(0.5f, 1.0f)
                .duration(500L)
                .pivotX(AppContextUtil.dp2px(20.0F))
                .pivotY(0.0f)
                .onStop((com.anim.view.animator.AnimationListener.Stop) () -> animateTipsShake(tipsView))
                .start();
    }

    /**
     * Rocks to 5, -5, 2, -2 and 0 degrees at 170 ms each, 850 ms in all, holds still for 3150 ms,
     * then fades out; counting the 500 ms delay and the 500 ms grow and fade, the tip is on screen
     * for about 500 + 500 + 850 + 3150 + 500 = 5500 ms.
     */
    private static void animateTipsShake(View tipsView) {
        com.anim.view.animator.ViewAnimator.animate(new View[]{tipsView})
                .pivotX(tipsView.getMeasuredWidth() / 2.0f)
                .pivotY(tipsView.getMeasuredHeight() / 2.0f)
                .rotation(5.0f)
                .duration(170L)
                .thenAnimate(new View[]{tipsView})
                .rotation(-5.0f)
                .duration(170L)
                .thenAnimate(new View[]{tipsView})
                .rotation(2.0f)
                .duration(170L)
                .thenAnimate(new View[]{tipsView})
                .rotation(-2.0f)
                .duration(170L)
                .thenAnimate(new View[]{tipsView})
                .rotation(0.0f)
                .duration(170L)
                .thenAnimate(new View[]{tipsView})
                .rotation(0.0f)
                .duration(3150L)
                .onStop((com.anim.view.animator.AnimationListener.Stop) () -> animateTipsOut(tipsView))
                .start();
    }

    /**
     * Shrinks back to half size and fades to transparent over 500 ms; visibility stays VISIBLE and
     * the tag stays set, so showDynamicTips does nothing on this view again.
     */
    private static void animateTipsOut(View tipsView) {
        com.anim.view.animator.ViewAnimator.animate(new View[]{tipsView})
                .scale(1.0f, 0.5f)
                .alpha(1.0f, 0.0f)
                .duration(500L)
                .pivotX(AppContextUtil.dp2px(20.0F))
                .pivotY(0.0f)
                .start();
    }
    // ITXLivePushListener end
}
