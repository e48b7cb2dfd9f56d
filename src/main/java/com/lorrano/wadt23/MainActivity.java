/*
 * Hosts the Flutter UI and is the native end of two channels: Dart calls arrive on
 * "flutter_call_android_channel" and onMethodCall dispatches them by name, while native events
 * return to Dart as JSON strings over "android_call_flutter_channel" through sendToFlutter.
 * configureFlutterEngine must run before any event is sent, because it creates messageChannel.
 * initAdPlugin must fill adConfig before the ad helpers do anything, since each load, show or
 * filter call returns early or replies false while its placement code is empty. Reward,
 * interstitial and native ads share one source-status listener, which gathers per-source failures
 * into a batch for each ad type; the next load outcome for that type flushes the batch to Dart and
 * closes it. The remaining calls report app, device and environment facts as JSON, drive the drama
 * widgets and platform views, and play sounds, show notifications or open other screens.
 */
package com.lorrano.wadt23;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.bytedance.sdk.commonsdk.biz.proguard.platformviews.BannerAdViewFactory;
import com.bytedance.sdk.commonsdk.biz.proguard.platformviews.DramaCardViewFactory;
import com.bytedance.sdk.commonsdk.biz.proguard.platformviews.DramaDetailViewFactory;
import com.bytedance.sdk.commonsdk.biz.proguard.platformviews.DramaDrawViewFactory;
import com.bytedance.sdk.commonsdk.biz.proguard.platformviews.NativeAdViewFactory;
import com.bytedance.sdk.commonsdk.biz.proguard.platformviews.AdConfig;
import com.bytedance.sdk.commonsdk.biz.proguard.platformviews.CoinNotification;
import com.bytedance.sdk.commonsdk.biz.proguard.f6.g;
import com.bytedance.sdk.commonsdk.biz.proguard.j6.a;
import com.bytedance.sdk.commonsdk.biz.proguard.j6.b;
import com.bytedance.sdk.djx.DJXRewardAdResult;
import com.bytedance.sdk.djx.IDJXElement;
import com.bytedance.sdk.djx.IDJXWidget;
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener;
import com.bytedance.sdk.djx.model.DJXDramaUnlockInfo;
import com.bytedance.sdk.djx.model.DJXDramaUnlockMethod;
import com.bytedance.sdk.djx.model.DJXUnlockModeType;
import com.geetest.core.GeeGuard;
import com.geetest.core.GeeGuardReceipt;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.umlink.MobclickLink;
import com.umeng.umlink.UMLinkListener;
import com.windmill.sdk.WMAdConfig;
import com.windmill.sdk.WMAdSourceStatusListener;
import com.windmill.sdk.WMAdnInitConfig;
import com.windmill.sdk.WMCustomController;
import com.windmill.sdk.WMNetworkConfig;
import com.windmill.sdk.WMNetworkInitListener;
import com.windmill.sdk.WMWaterfallFilter;
import com.windmill.sdk.WindMillAd;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.base.AutoAdLoadListener;
import com.windmill.sdk.base.WMAdapterError;
import com.windmill.sdk.interstitial.WMInterstitialAd;
import com.windmill.sdk.interstitial.WMInterstitialAdListener;
import com.windmill.sdk.interstitial.WMInterstitialAdRequest;
import com.windmill.sdk.models.AdInfo;
import com.windmill.sdk.models.WMFilter;
import com.windmill.sdk.natives.WMNativeAd;
import com.windmill.sdk.natives.WMNativeAdData;
import com.windmill.sdk.natives.WMNativeAdRequest;
import com.windmill.sdk.reward.WMRewardAd;
import com.windmill.sdk.reward.WMRewardAdListener;
import com.windmill.sdk.reward.WMRewardAdRequest;
import com.windmill.sdk.reward.WMRewardInfo;
import com.scottyab.rootbeer.RootBeer;

import io.flutter.embedding.android.FlutterFragmentActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StringCodec;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements MethodCallHandler itself, so one object receives every Dart call and also owns all
 * the shared state those handlers read and change.
 */
public class MainActivity extends FlutterFragmentActivity implements MethodChannel.MethodCallHandler {

    /**
     * Assigned in onCreate and never cleared here, so it refers to the most recently created
     * activity; getInstance and getActivityInstance both return it.
     */
    public static MainActivity instance;

    /**
     * Created in configureFlutterEngine, and sendToFlutter dereferences it without a check, so
     * every native-to-Dart event needs the engine to be configured first.
     */
    public BasicMessageChannel messageChannel;

    /**
     * Drama id that unlockDJ and cancelUnlockDJ put into the DJXDramaUnlockInfo they build; it
     * starts at 0 and no code in this class assigns it.
     */
    public long dramaId = 0;

    public FragmentManager fragmentManager;

    /**
     * Raw list whose entries handleDramaPlayerAction casts to IDJXElement, so only such elements
     * may be added to it.
     */
    public List dramaElements = new ArrayList();

    /**
     * Holds the placement codes, app id, debug switch and channel that initAdPlugin fills in;
     * changeAdGroup, setAdFilter and the load helpers read the codes, and an empty code makes the
     * matching helper skip its work.
     */
    public AdConfig adConfig = new AdConfig();

    /**
     * Widget whose fragment playDJ and pauseDJ drive and whose current index setCurrentDramaIndex
     * sets; all three calls do nothing while it is null.
     */
    public IDJXWidget dramaWidget; //剧集
    public CoinNotification coinNotification;
    /**
     * Must be set before unlockDJ or cancelUnlockDJ can confirm anything; both calls still reply
     * true while it is null.
     */
    public IDJXDramaUnlockListener.UnlockCallback unlockCallback;
    /**
     * Used by unlockDJ, and only when unlockCallback is also set, to report an ad shown with
     * rewardEcpm and a verified reward.
     */
    public IDJXDramaUnlockListener.CustomAdCallback customAdCallback;
    /**
     * Widget whose second fragment drawPlayerAction plays or pauses through its visibility hint;
     * drawPlayerAction replies false while it is null.
     */
    public IDJXWidget drawWidget; //短剧

    /**
     * Only one player is kept at a time; playAudio releases the current one before it creates the
     * next.
     */
    public MediaPlayer mediaPlayer;

    /**
     * Empty until the UMConfigure.getOaid callback started in handlePrivacyAgreed stores a value;
     * replyDeviceInfo and the ad SDK's getDevOaid read it and may get the empty string if they run
     * first.
     */
    public String oaid = "";

    /**
     * Becomes true only when initGeeTest receives a non-empty id; while it is false, replyGeeToken
     * answers with an empty string and fetches nothing.
     */
    public boolean geeInitialized = false;

    /**
     * Created on the first loadOrShowInsAd call and reused afterwards, so its request and
     * listeners are set only once.
     */
    public WMInterstitialAd interstitialAd;

    /**
     * Created on the first loadNativeAd call that is allowed to request; later calls reuse it and
     * only change the ad count of its request.
     */
    public WMNativeAd nativeAd;

    /**
     * Assigned by the dcInit action in handleDataCube; every other data-cube action returns early
     * while it is null.
     */
    public b dataCubeAgent;

    /**
     * Built once by loadOrShowReward with the userId and token from that first call; later calls
     * reuse it.
     */
    public WMRewardAd rewardAd; //激励视频

    /**
     * Logging level for batched load errors: 1 collects and flushes them to Dart, 0 stops
     * recordAdSourceError from collecting them at all, and any other value, such as 2, collects
     * them without ever flushing.
     */
    public int reportAdLogLevel = 1;

    @Override
    public void configureFlutterEngine(@NonNull FlutterEngine flutterEngine) {
        // The superclass call comes first so the engine's default setup is done before the
        // channels and view factories are added.
        super.configureFlutterEngine(flutterEngine);

        MethodChannel channel = new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), "flutter_call_android_channel");
        channel.setMethodCallHandler(this);

        // StringCodec carries plain strings only, which is why sendToFlutter turns each JsonObject
        // into text before sending it.
        messageChannel = new BasicMessageChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), "android_call_flutter_channel", StringCodec.INSTANCE);

        fragmentManager = getSupportFragmentManager();

        // Registers five platform-view factories under view-type strings, each given this
        // activity; the strings must match the view types the Dart side asks for.
        flutterEngine.getPlatformViewsController().getRegistry().registerViewFactory("my-player-view", new DramaDetailViewFactory(this));
        flutterEngine.getPlatformViewsController().getRegistry().registerViewFactory("my-card-player-view", new DramaCardViewFactory(this));
        flutterEngine.getPlatformViewsController().getRegistry().registerViewFactory("my-draw-player-view", new DramaDrawViewFactory(this));
        flutterEngine.getPlatformViewsController().getRegistry().registerViewFactory("my-native-ad-view", new NativeAdViewFactory(this));
        flutterEngine.getPlatformViewsController().getRegistry().registerViewFactory("my-banner-ad-view", new BannerAdViewFactory(this));

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned right after the superclass call, so the static lookups see this activity before
        // anything else in onCreate runs.
        instance = this;
        applyTransparentStatusBar();
    }

    @SuppressLint("QueryPermissionsNeeded")
    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        if (call.method.equals("privacyPolicyAgreed")) {
            handlePrivacyAgreed(call);
            result.success(true);
        } else if (call.method.equals("getAppInfo")) {
            replyAppInfo(result);
        } else if (call.method.equals("initUmeng")) {
            initUmeng(call);
            result.success(true);
        } else if (call.method.equals("geeTest")) {
            // The action is compared with equals and no null check, so a geeTest call must carry
            // it.
            String action = call.argument("action");
            if (action.equals("init")) {
                initGeeTest(call.argument("gtAppId"));
                result.success(true);
            } else if (action.equals("getGtToken")) {
                replyGeeToken(result);
            } else {
                // Any other GeeTest action is acknowledged with true and changes nothing.
                result.success(true);
            }
        } else if (call.method.equals("dataCube")) {
            handleDataCube(call);
            result.success(true);
        } else if (call.method.equals("getWalleChannel")) {
            replyWalleChannel(result);
        } else if (call.method.equals("initAdPlugin")) {
            initAdPlugin(call, result);
        } else if (call.method.equals("setReportAdLog")) {
            if (call.argument("reportAdLog") != null) {
                // Dart integers that fit in 32 bits arrive as Integer, so reading them as int
                // holds.
                reportAdLogLevel = call.argument("reportAdLog");
            }

            result.success(true);
        } else if (call.method.equals("changeAdGroup")) {
            changeAdGroup(call);
            result.success(true);
        } else if (call.method.equals("playDJ")) {
            if (dramaWidget != null && dramaWidget.getFragment() != null) {
                // When the fragment is already resumed it is paused and then resumed again, so its
                // resume path runs on every play request; otherwise a single resume is enough.
                if (dramaWidget.getFragment().isResumed()) {
                    dramaWidget.getFragment().onPause();
                    dramaWidget.getFragment().onResume();
                } else {
                    dramaWidget.getFragment().onResume();
                }
            }
            result.success(true);
        } else if (call.method.equals("pauseDJ")) {
            if (dramaWidget != null && dramaWidget.getFragment() != null) {
                // When the fragment is resumed, the resume-then-pause pair leaves it paused;
                // otherwise a single pause is called.
                if (dramaWidget.getFragment().isResumed()) {
                    dramaWidget.getFragment().onResume();
                    dramaWidget.getFragment().onPause();
                } else {
                    dramaWidget.getFragment().onPause();
                }
            }
            result.success(true);
        } else if (call.method.equals("unlockDJ")) {
            if (unlockCallback != null) {
                // Unboxing into int throws if unlockNum is missing, so the call must carry it
                // whenever an unlock callback is waiting.
                int unlockNum = call.argument("unlockNum");
                // Confirms an ad unlock of unlockNum episodes for dramaId; the sixth constructor
                // flag, which cancelUnlockDJ sets to true, is false here.
                DJXDramaUnlockInfo unlockInfo = new DJXDramaUnlockInfo(dramaId, unlockNum, DJXDramaUnlockMethod.METHOD_AD, false, "", false, DJXUnlockModeType.UNLOCKTYPE_DEFAULT);
                unlockCallback.onConfirm(unlockInfo);

                if (customAdCallback != null) {
                    // rewardEcpm is passed to onShow as a string, and the reward result is
                    // reported as verified with no extra data.
                    String rewardEcpm = call.argument("rewardEcpm");
                    customAdCallback.onShow(rewardEcpm);
                    customAdCallback.onRewardVerify(new DJXRewardAdResult(true, null));
                }

            }
            result.success(true);
        } else if (call.method.equals("cancelUnlockDJ")) {
            if (unlockCallback != null) {
                // Built like the unlockDJ info but with a count of 1 and the sixth flag set to
                // true, and no custom-ad callback is told anything.
                DJXDramaUnlockInfo unlockInfo = new DJXDramaUnlockInfo(dramaId, 1, DJXDramaUnlockMethod.METHOD_AD, false, "", true, DJXUnlockModeType.UNLOCKTYPE_DEFAULT);
                unlockCallback.onConfirm(unlockInfo);
            }
            result.success(true);
        } else if (call.method.equals("setCurrentDramaIndex")) {
            // The index is unboxed before the widget is checked, so dramaIndex must be present
            // even when no drama widget exists.
            int dramaIndex = call.argument("dramaIndex");
            if (dramaWidget != null) {
                dramaWidget.setCurrentDramaIndex(dramaIndex);
            }
            result.success(true);
        } else if (call.method.equals("cardPlayerAction")) {
            handleDramaPlayerAction(call, result);
        } else if (call.method.equals("drawPlayerAction")) {
            if (drawWidget == null) {
                result.success(false);
            } else {
                String action = call.argument("action");
                // Play and pause are expressed as the second fragment's visibility hint, true or
                // false; any other action changes nothing and still replies true.
                if (action.equals("play")) {
                    drawWidget.getFragment2().setUserVisibleHint(true);
                } else if (action.equals("pause")) {
                    drawWidget.getFragment2().setUserVisibleHint(false);
                }
                result.success(true);
            }
        } else if (call.method.equals("loadOrShowReward")) {
            loadOrShowReward(call, result);
        } else if (call.method.equals("loadNativeAd")) {
            // The reply is true at once, before the load finishes; the load outcome reaches Dart
            // later through flushNativeLoadInfo events.
            loadNativeAd();
            result.success(true);
        } else if (call.method.equals("loadOrShowInsAd")) {
            loadOrShowInsAd(call, result);
        } else if (call.method.equals("loadAndShowSplash")) {
            // Replies true even when no splash placement is set and loadSplashAd returns without
            // starting anything.
            loadSplashAd();
            result.success(true);
        } else if (call.method.equals("setAdFilter")) {
            setAdFilter(call);
            result.success(true);
        } else if (call.method.equals("getDeviceInfo")) {
            // The reply is a JSON string built from Build fields, the Umeng ZID and the stored
            // OAID.
            replyDeviceInfo(result);
        } else if (call.method.equals("openSetting")) {
            openSettings();
            result.success(true);
        } else if (call.method.equals("notifyAction")) {
            handleCoinNotify(call);
            result.success(true);
        } else if (call.method.equals("zyRisk")) {
            // The reply is a JSON string of device environment checks with 0 and 1 flags.
            replyRiskInfo(result);
        } else if (call.method.equals("playAudio")) {
            playAudio(call);
            result.success(true);
        } else if (call.method.equals("joinQQGroup")) {
            joinQQGroup(call);
            result.success(true);
        } else if (call.method.equals("keepScreen")) {
            setKeepScreen(call);
            result.success(true);
        } else if (call.method.equals("restartApp")) {
            // restartApp ends the process when a launch intent exists, so this reply may not be
            // delivered.
            restartApp();
            result.success(true);
        } else if (call.method.equals("isAppInstalled")) {
            replyAppInstalled(call, result);
        } else if (call.method.equals("openApp")) {
            openApp(call);
            result.success(true);
        } else {
            result.notImplemented();
        }

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        intent.getIntExtra("custom_notification_click", 0);

        // Only intents that carry a data URI go to the link handler, whose onLink may then send
        // umOnLink to Dart.
        if (intent.getData() != null) {
            // URI：进行数据分发统计
            Uri data = intent.getData();
            MobclickLink.handleUMLinkURI(this, data, linkListener);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Applied again on every resume as well as in onCreate, so the transparent bar settings
        // are set each time the activity returns to the front.
        applyTransparentStatusBar();
    }


    /// 配置状态栏
    public final void applyTransparentStatusBar() {
        // Clearing translucent status and enabling system-bar background drawing lets the
        // transparent colours take effect; the layout flags then let content draw behind both
        // bars, and LIGHT_STATUS_BAR asks for dark status icons.
        Window window = getWindow();

        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);

        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public final void showLogoOverlay() {
        // MyApp must report a current activity, because getLocalClassName is called on it without
        // a null check.
        Activity currentActivity = ((MyApp) getApplicationContext()).getCurrentActivity();

        // getLocalClassName drops the package name, so this test matches this class only; the
        // image is added only over some other activity, such as one opened by the ad SDK.
        if ("MainActivity".equals(currentActivity.getLocalClassName())) {
            return;
        }

        // 创建要添加的布局参数
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        // 1. 创建ImageView
        ImageView imageView = new ImageView(this);

        // 2. 设置布局参数（根据需要）
        layoutParams.width = 700;
        // 3. 设置ImageView的内容
        imageView.setLayoutParams(layoutParams);

        // 设置图片
        imageView.setImageDrawable(getResources().getDrawable(R.drawable.a));

        // 设置位置坐标
        imageView.setX(0);
        imageView.setY(150);

        // addContentView puts the image on top of the existing content without replacing it, and
        // no code here removes it, so it stays until that activity ends.
        currentActivity.addContentView(imageView, layoutParams);
    }

    /// region 更新广告id参数

    public final void changeAdGroup(MethodCall call) {

        // Builds a one-entry map from key and val, or an empty map when either is missing, so a
        // call without both sends an empty custom map.
        Map<String, String> customData = new HashMap<>();
        if (call.argument("key") != null && call.argument("val") != null) {
            customData.put(call.argument("key"), call.argument("val"));
        }

        if (call.argument("adType") != null) {

            // Codes follow the inline notes: 1 reward, 2 splash, 4 interstitial, 5 native, 7
            // banner; any other code leaves placementId empty and the map is applied to that empty
            // id.
            int adType = call.argument("adType");

            String placementId = "";
            if (adType == 1) {
                placementId = adConfig.rewardAdCode;   //激励
            } else if (adType == 2) {
                placementId = adConfig.splashAdCode;   //开屏
            } else if (adType == 4) {
                placementId = adConfig.insAdCode;   //插屏
            } else if (adType == 5) {
                placementId = adConfig.nativeAdCode;   //信息流
            } else if (adType == 7) {
                placementId = adConfig.bannerAdCode;   //Banner
            }

            WindMillAd.sharedAds().initPlacementCustomMap(placementId, customData);
        } else {
            // Without adType the map is applied to all placements rather than to one.
            WindMillAd.sharedAds().initCustomMap(customData);
        }

    }

    /// endregion

    public void handlePrivacyAgreed(MethodCall call) {

        // adStatus is compared with equals and no null check, so it must be present; only "0"
        // starts initCsjSdk here, with status "0", while initAdPlugin calls it with "1" after
        // network init succeeds.
        if (call.argument("adStatus").equals("0")) {
            ((MyApp) getApplicationContext()).initCsjSdk("0", call.argument("csjAppId"));
        }

        String channel = call.argument("channel");
        String umAppId = call.argument("umAppId");

        // preInit only prepares Umeng; the full init happens later in initUmeng.
        UMConfigure.preInit(this, umAppId, channel);

        //获取oaid
        UMConfigure.getOaid(this, oaid -> setOaid(oaid));
    }

    private void setOaid(String oaid) {
        this.oaid = oaid;
    }

    /**
     * Static accessor used by the ad SDK's custom controller to read the stored OAID, which may
     * still be empty.
     */
    public static String getOaid(MainActivity activity) {
        return activity.oaid;
    }

    public final void replyAppInfo(MethodChannel.Result result) {
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String versionName = packageInfo.versionName;
            // getLongVersionCode exists only from API 28 (P); older devices use the int
            // versionCode, widened to long.
            long versionCode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? packageInfo.getLongVersionCode() : packageInfo.versionCode;

            JsonObject json = new JsonObject();
            json.addProperty("versionName", versionName);
            json.addProperty("versionCode", versionCode);
            json.addProperty("packageName", packageInfo.packageName);

            // The reply is a JSON string with versionName, versionCode (a number) and packageName.
            result.success(json.toString());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public final void replyDeviceInfo(MethodChannel.Result result) {
        JsonObject json = new JsonObject();
        json.addProperty("brand", Build.BRAND);
        json.addProperty("model", Build.MODEL);
        json.addProperty("osVersion", Build.VERSION.RELEASE);
        json.addProperty("sdkVersion", Build.VERSION.SDK_INT);
        // oaid may be the empty string if the callback from handlePrivacyAgreed has not delivered
        // a value yet.
        json.addProperty("umZid", UMConfigure.getUmengZID(this));
        json.addProperty("oaid", oaid);

        result.success(json.toString());
    }

    public final void replyGeeToken(MethodChannel.Result result) {
        if (!geeInitialized) {
            result.success("");
        } else {
            // fetchReceipt runs on a new background thread, and the reply is posted back through
            // runOnUiThread because method-channel results are answered on the platform thread.
            new Thread(() -> fetchGeeTokenAndReply(this, result)).start();
        }
    }

    // 在后台线程获取极验 token，再回到主线程回复
    private void fetchGeeTokenAndReply(MainActivity activity, MethodChannel.Result result) {
        // A null receipt makes the reply an empty string, the same answer given before GeeTest is
        // set up.
        GeeGuardReceipt receipt = GeeGuard.fetchReceipt(activity, null);
        if (receipt != null) {
            String geeToken = receipt.geeToken;
            activity.runOnUiThread(new SuccessReplyTask(this, result, geeToken));
        } else {
            activity.runOnUiThread(new EmptyReplyTask(this, result));
        }
    }

    public final void handleDataCube(MethodCall call) {
        String action = call.argument("action");
        // dcInit must come first: it builds the agent from appKey, sets debug mode only when debug
        // is exactly "1" (debug must be present) and registers four event types before starting
        // the agent.
        if (action.equals("dcInit")) {
            a config = a.e(this, call.argument("appKey"));
            a.j(call.argument("debug").equals("1"));
            dataCubeAgent = b.j(config);
            List<b.l> eventTypes = new ArrayList<>();
            eventTypes.add(b.l.APP_INSTALL);
            eventTypes.add(b.l.APP_START);
            eventTypes.add(b.l.APP_END);
            eventTypes.add(b.l.APP_CRASH);

            dataCubeAgent.f(eventTypes);
            dataCubeAgent.l();
        } else if (dataCubeAgent == null) {
            return;
        } else if (action.equals("dcRegister")) {
            String uNum = call.argument("uNum");
            String oaid = call.argument("oaid");
            String channel = call.argument("channel");
            String customProperties = call.argument("otherParams");

            dataCubeAgent.n(oaid, uNum, channel, customProperties);
        } else if (action.equals("dcLogin")) {
            b.m(call.argument("uNum"), call.argument("otherParams"));
        } else if (action.equals("dcAdEvent")) {
            String adAction = call.argument("adAction");
            String adUnionType = call.argument("adUnionType");
            String adPlacementId = call.argument("adPlacementId");
            String adSourceId = call.argument("adSourceId");
            String adType = call.argument("adType");
            String adnType = call.argument("adnType");
            String ecpm = call.argument("ecpm");
            String loadId = call.argument("loadId");
            String isBidding = call.argument("isBidding");

            // adAction "1" to "4" each select a different reporting call; "4" passes no arguments,
            // and any other value reports nothing.
            if (adAction.equals("1")) {
                b.t(adUnionType, adPlacementId, adSourceId, adType, adnType, ecpm, loadId, isBidding);
            } else if (adAction.equals("2")) {
                b.q(adUnionType, adPlacementId, adSourceId, adType, adnType, ecpm, loadId, isBidding);
            } else if (adAction.equals("3")) {
                b.s(adUnionType, adPlacementId, adSourceId, adType, adnType, ecpm, loadId, isBidding);
            } else if (adAction.equals("4")) {
                b.r();
            }
        } else if (action.equals("dcWithdraw")) {
            // isFirstTx arrives as a string and is parsed with Integer.valueOf, so it must be
            // numeric text such as "1".
            b.v(call.argument("payAmount"), call.argument("orderId"), call.argument("payReason"), call.argument("payMethod"), Integer.valueOf((String) call.argument("isFirstTx")));
        }
        // A second, separate chain of actions; each action name matches a branch in only one of
        // the two chains.
        if (action.equals("dcPay")) {
            b.u(call.argument("payAmount"), call.argument("orderId"), call.argument("payReason"), call.argument("payMethod"));
        } else if (action.equals("dcSetProperties")) {
            dataCubeAgent.o(call.argument("properties"));
        } else if (action.equals("dcGetProperties")) {

        } else if (action.equals("dcRemoveProperties")) {
            // The keys string is passed on only when it is present and not empty.
            if (call.argument("keys") != null && !call.argument("keys").equals("")) {
                dataCubeAgent.w(call.argument("keys"));
            }
        } else if (action.equals("dcCustomEvent")) {
            dataCubeAgent.p(call.argument("eventName"), call.argument("extParams"));
        }
    }

    public final void replyWalleChannel(MethodChannel.Result result) {
        // The channel string is sent back unchanged as the reply.
        result.success(g.b(this));
    }

    /**
     * Only the arguments present overwrite adConfig fields, so repeated calls keep earlier values.
     */
    public void initAdPlugin(MethodCall call, MethodChannel.Result result) {
        if (call.argument("appId") != null) {
            adConfig.appId = call.argument("appId");
        }

        if (call.argument("insAdCode") != null) {
            adConfig.insAdCode = call.argument("insAdCode");
        }

        if (call.argument("rewardAdCode") != null) {
            adConfig.rewardAdCode = call.argument("rewardAdCode");
        }

        if (call.argument("nativeAdCode") != null) {
            adConfig.nativeAdCode = call.argument("nativeAdCode");
        }

        if (call.argument("splashAdCode") != null) {
            adConfig.splashAdCode = call.argument("splashAdCode");
        }

        if (call.argument("bannerAdCode") != null) {
            adConfig.bannerAdCode = call.argument("bannerAdCode");
        }

        if (call.argument("debug") != null) {
            adConfig.debug = call.argument("debug");
        }

        if (call.argument("channel") != null) {
            adConfig.channel = call.argument("channel");
        }

        // The shared SDK instance is configured step by step and started last, after every setter
        // below has run.
        WindMillAd windMillAd = WindMillAd.sharedAds();

        // Only a non-empty csjAppId registers network 22 with that id and adds a listener; success
        // for network 22 calls initCsjSdk with status "1", while other networks and all failures
        // are ignored.
        if (call.argument("csjAppId") != null) {
            String csjAppId = call.argument("csjAppId");
            if (!csjAppId.equals("")) {
                windMillAd.setInitNetworkConfig(new WMNetworkConfig.Builder()
                        // 穿山甲初始化参数
                        .addInitConfig(new WMAdnInitConfig(22, csjAppId))
                        .build());
                windMillAd.setNetworkInitListener(new WMNetworkInitListener() {
                    @Override
                    public void onNetworkInitBefore(int adnId, Object o) {

                    }

                    @Override
                    public void onNetworkInitSuccess(int adnId) {
                        if (adnId == 22) {
                            ((MyApp) getApplicationContext()).initCsjSdk("1", csjAppId);
                        }
                    }

                    @Override
                    public void onNetworkInitFailed(int adnId, int code, String msg) {

                    }
                });
            }
        }

        // 开启debug模式
        windMillAd.setDebugEnable(adConfig.debug == 1);
        // Lets the SDK use phone state, location and the Android ID, supplies the OAID from this
        // activity, and keeps the superclass defaults for the location, Android ID and IMEI
        // values.
        WMCustomController customController = new WMCustomController() {

            // 是否可以读取手机状态权限判断 SDK 行为
            public boolean isCanUsePhoneState() {
                return true;
            }

            //  是否可以读取位置信息权限判断 SDK 行为
            public boolean isCanUseLocation() {
                return true;
            }

            //  是否可以读取 AndroidId 权限判断 SDK 行为
            public boolean isCanUseAndroidId() {
                return true;
            }

            // 传入 Oaid
            public String getDevOaid() {

                // Read each time the SDK asks, so an OAID that arrives after startup is still
                // passed on.
                return getOaid(MainActivity.this);
            }

            //  传入定位信息
            public Location getLocation() {
                return super.getLocation();
            }

            // 传入 AndroidId
            public String getAndroidId() {
                return super.getAndroidId();
            }

            //  传入 Imei
            public String getDevImei() {
                return super.getDevImei();
            }
        };
        windMillAd.setAdult(true);
        windMillAd.setPersonalizedAdvertisingOn(true);

        if (call.argument("wxOpenAppId") != null) {
            windMillAd.setWxOpenAppId(call.argument("wxOpenAppId"));
        }

        // adConfig.channel must not be null; a non-empty channel is attached to all placements
        // under the key "channel".
        if (!adConfig.channel.isEmpty()) {
            Map<String, String> customData = new HashMap<>();
            customData.put("channel", adConfig.channel);
            windMillAd.initCustomMap(customData);
        }


        WMAdConfig wmAdConfig = new WMAdConfig.Builder()
                .customController(customController) // SDK 个性化定制，可在适配隐私合规时使用
                .build();


        // Starts with adConfig.appId, which may come from this call or a previous one, and replies
        // true as soon as the start call returns.
        windMillAd.startWithAppId(this, adConfig.appId, wmAdConfig);
        result.success(true);
    }

    public final void replyRiskInfo(MethodChannel.Result result) {
        JsonObject json = new JsonObject();

        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Any SIM state other than ABSENT counts as present, so unknown or locked states also give
        // 1.
        boolean hasSimCard = tm != null && tm.getSimState() != TelephonyManager.SIM_STATE_ABSENT;
        json.addProperty("hasSimCard", hasSimCard ? 1 : 0);

        // Reads the global developer-options setting and treats a missing value as 0, meaning off.
        boolean isOpenDev = Settings.Global.getInt(getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) != 0;
        json.addProperty("isOpenDev", isOpenDev ? 1 : 0);

        AccessibilityManager accessibilityManager = (AccessibilityManager) this.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // 获取已启用的无障碍服务列表
        List<AccessibilityServiceInfo> installedAccessibilityServiceList = accessibilityManager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK);

        List<String> appNames = new ArrayList<>();
        for (AccessibilityServiceInfo serviceInfo : installedAccessibilityServiceList) {
            String packageName = serviceInfo.getResolveInfo().serviceInfo.packageName;
            PackageManager pm = getPackageManager();
            try {
                // Each service is reported by its app label; a package that cannot be resolved is
                // skipped, so the list can be shorter than the service list.
                String appName = pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString();
                appNames.add(appName);
            } catch (PackageManager.NameNotFoundException e) {
                // 处理应用程序名称获取失败的情况
                e.printStackTrace();
            }
        }

        // Labels are joined with ";": services labelled A and B give "A;B", and no enabled
        // services give an empty string.
        json.addProperty("accessibilityList", TextUtils.join(";", appNames));

        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        Network activeNetwork = connectivityManager.getActiveNetwork();

        boolean isOpenVpn = false;

        if (activeNetwork != null) {
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
            // A network without the NOT_VPN capability is treated as a VPN; when there is no
            // active network the flag stays 0.
            isOpenVpn = !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN);
        }
        json.addProperty("isOpenVpn", isOpenVpn ? 1 : 0);

        HashMap<String, String> emulatorInfo = detectEmulator();
        // detectEmulator always fills both keys, so these lookups find values; emulatorType is
        // empty when no check matched.
        json.addProperty("isEmulator", emulatorInfo.get("isEmulator").equals("1") ? 1 : 0);
        json.addProperty("emulatorType", emulatorInfo.get("emulatorType"));

        // RootBeer runs its own set of root checks; the result is reported as 1 or 0.
        json.addProperty("isRoot", new RootBeer(this).isRooted() ? 1 : 0);

        result.success(json.toString());
    }

    public final HashMap<String, String> detectEmulator() {
        // Defaults to not an emulator with an empty type; the checks below return at the first
        // hit, so emulatorType names only the first stage that matched: build, hardware, files or
        // sensor.
        HashMap<String, String> dict = new HashMap<>();
        dict.put("isEmulator", "0");
        dict.put("emulatorType", "");

        // Every field is lower-cased first, so the substring tests below ignore case.
        String manufacturer = Build.MANUFACTURER.toLowerCase();
        String model = Build.MODEL.toLowerCase();
        String fingerprint = Build.FINGERPRINT.toLowerCase();
        String brand = Build.BRAND.toLowerCase();
        String device = Build.DEVICE.toLowerCase();
        // 1. 基于Build信息检测
        boolean isEmulator = manufacturer.contains("genymotion") || brand.contains("generic") || device.contains("generic") || model.contains("google_sdk") || model.contains("sdk") || model.contains("emulator") || fingerprint.contains("generic") || fingerprint.contains("unknown");
        if (isEmulator) {
            dict.put("isEmulator", "1");
            dict.put("emulatorType", "build");

            return dict;
        }

        // 2. 基于硬件特征检测
        String hardware = Build.HARDWARE.toLowerCase();
        // goldfish and ranchu are the hardware names of the Android emulator's virtual boards.
        if (hardware.contains("goldfish") || hardware.contains("ranchu")) {
            dict.put("isEmulator", "1");
            dict.put("emulatorType", "hardware");

            return dict;
        }

        // 3. 基于模拟器特定文件检测
        String[] emulatorFiles = {"/dev/qemu_pipe", "/system/lib/libc_malloc_debug_qemu.so", "/sys/qemu_trace"};

        for (String filePath : emulatorFiles) {
            // Finding any one of the three paths is enough; the loop returns at the first path
            // that exists.
            if (new File(filePath).exists()) {
                dict.put("isEmulator", "1");
                dict.put("emulatorType", "files");

                return dict;
            }
        }

        // 4. 基于传感器特性检测：没有任何传感器视为模拟器
        SensorManager sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // A missing sensor service or an empty sensor list marks an emulator; as the last stage it
        // falls through to the common return.
        if (sensorManager == null || sensorManager.getSensorList(Sensor.TYPE_ALL).isEmpty()) {
            dict.put("isEmulator", "1");
            dict.put("emulatorType", "sensor");
        }

        return dict;
    }

    public final void openSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_SETTINGS);
        // Opens the system settings screen with no extras.
        startActivity(intent);
    }

    public final void restartApp() {
        Intent intent = this.getPackageManager().getLaunchIntentForPackage(this.getPackageName());
        if (intent != null) {
            ComponentName componentName = intent.getComponent();
            // makeRestartActivityTask starts the launcher activity as the root of a new, cleared
            // task, and the process then exits with status 0 so the app starts fresh; without a
            // launch intent nothing happens.
            Intent mainIntent = Intent.makeRestartActivityTask(componentName);
            this.startActivity(mainIntent);
            Runtime.getRuntime().exit(0);
        }
    }

    public final void replyAppInstalled(MethodCall call, MethodChannel.Result result) {
        String packages = call.argument("packages");

        // packages must be present and is split on ";", so "a;b" checks a and then b.
        String[] packageList = packages.split(";");

        PackageManager manager = getPackageManager();
        List<JsonObject> modelList = new ArrayList<>();

        for (String packageName : packageList) {
            JsonObject obj = new JsonObject();
            obj.addProperty("packageName", packageName);

            int isInstalled = 1;
            PackageInfo packageInfo;
            try {
                // An installed package gives 1; a NameNotFoundException, which is also thrown for
                // packages hidden by Android's package-visibility rules, gives 0.
                packageInfo = manager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
                if (packageInfo == null) {
                    isInstalled = 0;
                }
            } catch (PackageManager.NameNotFoundException e) {
                isInstalled = 0;
            }
            obj.addProperty("isInstalled", isInstalled);
            modelList.add(obj);
        }

        // ArrayList.toString joins the objects with ", " inside brackets, so "a;b" with only a
        // installed gives [{"packageName":"a","isInstalled":1},
        // {"packageName":"b","isInstalled":0}].
        result.success(modelList.toString());
    }

    public final void initGeeTest(String geeTestId) {
        // Registration runs for any id, but only a non-empty id marks GeeTest as ready for token
        // requests.
        GeeGuard.register(this, geeTestId);

        if (!geeTestId.isEmpty()) {
            geeInitialized = true;
        }
    }

    public final void initUmeng(MethodCall call) {
        String channel = call.argument("channel");
        String umAppId = call.argument("umAppId");

        // Full Umeng init after the preInit in handlePrivacyAgreed, with log output turned off.
        UMConfigure.init(this, umAppId, channel, 1, "");
        UMConfigure.setLogEnabled(false);
        // new Handler() uses the calling thread's looper, here the main thread, so
        // fetchInstallParams runs there 2000 ms later.
        new Handler().postDelayed(() -> fetchInstallParams(), 2000);
    }

    public final void joinQQGroup(MethodCall call) {
        String key = call.argument("key");
        // A missing or empty key does nothing, so no intent is started.
        if (key == null || key.isEmpty()) {
            return;
        }
        Intent intent = new Intent();
        // The key is appended as given to a URL that is already percent-encoded inside the
        // app-scheme URI.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D" + key));
        try {
            startActivity(intent);
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
        }
    }

    public final void openApp(MethodCall call) {
        String packageName = call.argument("packageName");
        // A null launch intent, because the package is not installed or has no launcher activity,
        // skips the launch without any error.
        Intent intent = getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            startActivity(intent);
        }
    }

    public final void setKeepScreen(MethodCall call) {
        String status = call.argument("status");

        // status must be present; any value other than "on" clears the keep-screen-on flag.
        if (status.equals("on")) {
            // 阻止手机锁屏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            // 允许手机锁屏
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Unknown file names leave the id at 0, for which no player is made and nothing plays. The
     * previous player is released first, so a new sound cuts off the old one.
     */
    public final void playAudio(MethodCall call) {
        String key = call.argument("fileName");

        // Each known file name maps to one raw resource; names are matched exactly and with case.
        int resId = 0;
        if (key.equals("tap")) {
            resId = R.raw.g;
        } else if (key.equals("coin")) {
            resId = R.raw.a;
        } else if (key.equals("purpose_2")) {
            resId = R.raw.c;
        } else if (key.equals("purpose_2_wx")) {
            resId = R.raw.d;
        } else if (key.equals("purpose_3")) {
            resId = R.raw.e;
        } else if (key.equals("purpose_4")) {
            resId = R.raw.f;
        } else if (key.equals("hongbaoyileijia")) {
            resId = R.raw.b;
        }

        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }

        // MediaPlayer.create returns null when it cannot build a player, and the check below
        // covers that case.
        mediaPlayer = MediaPlayer.create(this, resId);
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    public final void loadSplashAd() {
        // Returns without any feedback when no splash placement is configured.
        if (adConfig.splashAdCode.isEmpty()) {
            return;
        }

        // Splash display is handed to SplashAdActivity with the placement id as an extra;
        // NO_ANIMATION skips the window transition into it.
        Intent intent = new Intent(this, SplashAdActivity.class);
        intent.putExtra("placementId", adConfig.splashAdCode);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
    }

    /// region 信息流

    public List nativeAdList = new ArrayList();
    /**
     * Failure entries for the open native batch, filled by recordAdSourceError and cleared when
     * the batch is flushed or a new batch starts.
     */
    public ArrayList nativeErrorList = new ArrayList();
    /**
     * Non-null only while a native batch is open: it is created at the first recorded source
     * failure with that failure's loadId and reset to null by flushNativeLoadInfo, so a load with
     * no source failures sends no report.
     */
    public JsonObject nativeLoadInfo;
    /**
     * Shared by native, reward and interstitial ads; only failed source loads and failed bids are
     * recorded, and every start or success callback is ignored.
     */
    public WMAdSourceStatusListener adSourceStatusListener = new WMAdSourceStatusListener() {
        @Override
        public void onAdSourceLoadStart(AdInfo adInfo) {

        }

        @Override
        public void onAdSourceBiddingStart(AdInfo adInfo) {

        }

        @Override
        public void onAdSourceLoadSuccess(AdInfo adInfo) {

        }

        @Override
        public void onAdSourceLoadFailed(AdInfo adInfo, WMAdapterError wmAdapterError) {
            MainActivity.this.recordAdSourceError(adInfo, wmAdapterError);
        }

        @Override
        public void onAdSourceBiddingSuccess(AdInfo adInfo) {

        }

        @Override
        public void onAdSourceBiddingFailed(AdInfo adInfo, WMAdapterError wmAdapterError) {
            MainActivity.this.recordAdSourceError(adInfo, wmAdapterError);
        }
    };

    public void loadNativeAd() {

        if (adConfig.nativeAdCode.isEmpty()) {
            return;
        }

        int currentCount = nativeAdList.size();

        // Requests only the shortfall to 3: with 1 ad held, addNum is 2, and with 3 or more the
        // method returns.
        if (currentCount >= 3) {
            return;
        }

        Map<String, Object> options = new HashMap<>();
        // The ad is sized to the full screen width in dp, and height 0 is passed as given.
        options.put("ad_key_height", 0);
        options.put("ad_key_width", getScreenWidthDp(MainActivity.this));

        int addNum = 3 - currentCount;

        // This request is used only when the native ad is first created; on later calls the first
        // request is kept and only its count is updated below.
        WMNativeAdRequest adRequest = new WMNativeAdRequest(adConfig.nativeAdCode, "0", addNum, options);
        if (nativeAd == null) {
            nativeAd = new WMNativeAd(MainActivity.this, adRequest);
        }

        nativeAd.getRequest().setAdCount(addNum);
        nativeAd.loadAd(new WMNativeAd.NativeAdLoadListener() {
            @Override
            public void onFeedAdLoad(String placementId) {
                // Every item the SDK returns is appended to nativeAdList, which moves the count
                // toward the limit of 3.
                List<WMNativeAdData> data = nativeAd.getNativeADDataList();

                if (data != null && data.size() > 0) {
                    nativeAdList.addAll(data);
                }

                // The load outcome is the event that flushes any batched source errors to Dart
                // under the action nativeAdLoadSuccess.
                MainActivity.this.flushNativeLoadInfo("nativeAdLoadSuccess", placementId);
            }

            @Override
            public void onError(WindMillError windMillError, String placementId) {
                MainActivity.this.flushNativeLoadInfo("nativeAdLoadError", placementId);
            }
        });

        // The source-status and auto-load listeners are set after loadAd is called, and again on
        // every call.
        nativeAd.setAdSourceStatusListener(adSourceStatusListener);

        nativeAd.setAutoLoadListener(new AutoAdLoadListener() {
            @Override
            public void onAutoAdLoadSuccess(String placementId) {
                MainActivity.this.flushNativeLoadInfo("nativeAdAutoLoadSuccess", placementId);
            }

            @Override
            public void onAutoAdLoadFail(WindMillError error, String placementId) {
                MainActivity.this.flushNativeLoadInfo("nativeAdAutoLoadError", placementId);
            }
        });
    }

    public int getScreenWidthDp(Context context) {
        // 获取屏幕相关信息
        Resources resources = context.getResources();
        // Rounds to the nearest dp: 1080 px at density 2.75 gives 392.7, plus 0.5 truncates to
        // 393.
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        // 获取屏幕宽度（以像素为单位）
        int screenWidthPx = displayMetrics.widthPixels;
        // 获取屏幕密度
        float density = displayMetrics.density;
        // 将像素单位转换为dp单位
        return (int) (screenWidthPx / density + 0.5f);
    }

    public final void flushNativeLoadInfo(String action, String placementId) {
        // Sends nothing unless the level is 1 and a batch is open; it then emits the batch as an
        // ad-type-5 event and closes it, so the next failure opens a new batch.
        if (reportAdLogLevel != 1) {
            return;
        }

        if (nativeLoadInfo == null) {
            return;
        }

        if (nativeLoadInfo.isEmpty()) {
            return;
        }

        JsonObject object = buildAdInfoJson(null, 5);
        object.addProperty("placementId", placementId);
        object.addProperty("loadId", nativeLoadInfo.get("loadId").getAsString());
        // errorList is the list's toString, for example [{"ib":"0","pi":"x","ni":1}], sent as one
        // string value.
        object.addProperty("errorList", nativeErrorList.toString());

        sendToFlutter(action, object);

        // Closing the batch here is what lets recordAdSourceError open a new one with a fresh
        // loadId.
        nativeLoadInfo = null;
        nativeErrorList.clear();
    }

    /// endregion

    /// region 激励视频

    public boolean rewardPlayEnded = false;
    public JsonObject rewardLoadInfo;
    public ArrayList rewardErrorList = new ArrayList();
    /**
     * Start, close, click and reward callbacks go to Dart; only load outcomes flush batched
     * errors, and play-end and play-error are ignored.
     */
    public WMRewardAdListener rewardAdListener = new WMRewardAdListener() {
        @Override
        public void onVideoAdLoadSuccess(String placementId) {
            MainActivity.this.flushRewardLoadInfo("rewardAdLoadSuccess", placementId);

        }

        @Override
        public void onVideoAdLoadError(WindMillError error, String placementId) {
            MainActivity.this.flushRewardLoadInfo("rewardAdLoadError", placementId);
        }

        @Override
        public void onVideoAdPlayStart(AdInfo info) {
            // The overlay is added as the video starts; the show and click events carry
            // sendToServer "1", while the close event does not.
            showLogoOverlay();
            rewardPlayEnded = false;
            JsonObject object = buildAdInfoJson(info, info.getAdType());
            object.addProperty("sendToServer", "1");
            sendToFlutter("rewardAdShow", object);
        }

        @Override
        public void onVideoAdPlayEnd(AdInfo info) {

        }

        @Override
        public void onVideoAdPlayError(WindMillError error, String placementId) {

        }

        @Override
        public void onVideoAdClosed(AdInfo info) {
            JsonObject object = buildAdInfoJson(info, info.getAdType());
            object.addProperty("isPlayEnd", rewardPlayEnded ? "1" : "0");
            sendToFlutter("rewardAdClose", object);
        }

        @Override
        public void onVideoAdClicked(AdInfo info) {
            JsonObject object = buildAdInfoJson(info, info.getAdType());
            object.addProperty("sendToServer", "1");
            sendToFlutter("rewardAdClick", object);
        }

        @Override
        public void onVideoRewarded(AdInfo info, WMRewardInfo rewardInfo) {
            rewardPlayEnded = true;
            int adType = info.getAdType();

            JsonObject object = buildAdInfoJson(info, adType);

            // Custom data is sent only for ad types 13 and 22, and only when the SDK provides it.
            if ((adType == 13 || adType == 22) && rewardInfo.getCustomData() != null) {
                Gson gson = new Gson();
                // Gson turns the custom data into a tree, which must be a JSON object; it is sent
                // as a nested string under verifyCustomData.
                JsonObject json = gson.toJsonTree(rewardInfo.getCustomData()).getAsJsonObject();
                object.addProperty("verifyCustomData", json.toString());
            }

            // The transaction id from the reward info is sent with every reward event, together
            // with isPlayEnd "1".
            object.addProperty("verifyTransId", rewardInfo.getTrans_id());
            object.addProperty("sendToServer", "1");
            object.addProperty("isPlayEnd", "1");
            sendToFlutter("rewardAdVerify", object);

        }
    };

    /**
     * The reward ad is built once, so the userId from the first call stays fixed. Later calls only
     * refresh the token through the show options. The reply is false when no reward placement is
     * configured.
     */
    public void loadOrShowReward(MethodCall call, MethodChannel.Result result) {

        if (adConfig.rewardAdCode.isEmpty()) {
            result.success(false);
            return;
        }

        String userId = "";
        if (call.argument("userId") != null) {
            userId = call.argument("userId");
        }

        String userToken = "";
        if (call.argument("userToken") != null) {
            userToken = call.argument("userToken");
        }

        // The request, the listeners and the auto-load hooks are all set up only on this first
        // creation.
        if (rewardAd == null) {

            //激励视频
            Map<String, Object> options = new HashMap<>();
            options.put("token", userToken);
            WMRewardAdRequest rewardAdRequest = new WMRewardAdRequest(adConfig.rewardAdCode, userId, options);
            rewardAd = new WMRewardAd(this, rewardAdRequest);
            rewardAd.setRewardedAdListener(rewardAdListener);

            rewardAd.setAdSourceStatusListener(adSourceStatusListener);

            rewardAd.setAutoLoadListener(new AutoAdLoadListener() {
                @Override
                public void onAutoAdLoadSuccess(String placementId) {
                    MainActivity.this.flushRewardLoadInfo("rewardAdAutoLoadSuccess", placementId);
                }

                @Override
                public void onAutoAdLoadFail(WindMillError error, String placementId) {
                    MainActivity.this.flushRewardLoadInfo("rewardAdAutoLoadError", placementId);
                }
            });
        }

        String action = call.argument("action");
        // A load while an ad is already ready falls to the last else and replies false; any action
        // other than load or show also replies false.
        if (action.equals("load") && !rewardAd.isReady()) {
            rewardAd.loadAd();
            result.success(true);
        } else if (action.equals("show")) {

            String adScene = "";
            if (call.argument("adScene") != null) {
                adScene = call.argument("adScene");
            }

            // adNum and adDouble must arrive as ints when present; they default to 1 and 0.
            int adNum = 1;
            if (call.argument("adNum") != null) {
                adNum = call.argument("adNum");
            }

            int adDouble = 0;
            if (call.argument("adDouble") != null) {
                adDouble = call.argument("adDouble");
            }

            if (rewardAd.isReady()) {
                Map<String, Object> options = new HashMap<>();
                options.put("adScene", adScene);
                options.put("adNum", adNum);
                options.put("adDouble", adDouble);
                options.put("token", userToken);

                // The options are stored on the request and also passed to show; buildAdInfoJson
                // later reads adScene and adNum back from the AdInfo options for type 1.
                rewardAd.getRequest().setOptions(options);
                rewardAd.show(this, options);
                result.success(true);
            } else {
                // When no ad is ready, show starts a load and replies false.
                rewardAd.loadAd();
                result.success(false);
            }
        } else {
            result.success(false);
        }
    }

    public final void flushRewardLoadInfo(String action, String placementId) {
        // Same gates as the native flush; the batch is sent as an ad-type-1 event with its loadId
        // and error list, then closed.
        if (reportAdLogLevel != 1) {
            return;
        }

        if (rewardLoadInfo == null) {
            return;
        }

        if (rewardLoadInfo.isEmpty()) {
            return;
        }

        JsonObject object = buildAdInfoJson(null, 1);
        object.addProperty("placementId", placementId);
        object.addProperty("loadId", rewardLoadInfo.get("loadId").getAsString());
        object.addProperty("errorList", rewardErrorList.toString());

        sendToFlutter(action, object);

        rewardLoadInfo = null;
        rewardErrorList.clear();
    }

    /// endregion


    /// region 插屏

    public ArrayList insErrorList = new ArrayList();
    /**
     * Non-null only while an interstitial batch is open; created by recordAdSourceError and
     * cleared by flushInsLoadInfo.
     */
    public JsonObject insLoadInfo;
    /**
     * Load outcomes flush the batch; start and click carry sendToServer "1", close carries only
     * the ad info, and play-end and play-error are ignored.
     */
    public WMInterstitialAdListener interstitialListener = new WMInterstitialAdListener() {
        @Override
        public void onInterstitialAdLoadSuccess(String placementId) {
            MainActivity.this.flushInsLoadInfo("insAdLoadSuccess", placementId);
        }

        @Override
        public void onInterstitialAdLoadError(WindMillError error, String placementId) {
            MainActivity.this.flushInsLoadInfo("insAdLoadError", placementId);
        }

        @Override
        public void onInterstitialAdPlayStart(AdInfo info) {
            JsonObject object = buildAdInfoJson(info, info.getAdType());
            object.addProperty("sendToServer", "1");
            sendToFlutter("insAdShow", object);
        }

        @Override
        public void onInterstitialAdPlayError(WindMillError windMillError, String s) {

        }

        @Override
        public void onInterstitialAdPlayEnd(AdInfo info) {

        }

        @Override
        public void onInterstitialAdClicked(AdInfo info) {
            JsonObject object = buildAdInfoJson(info, info.getAdType());
            object.addProperty("sendToServer", "1");

            sendToFlutter("insAdClick", object);
        }

        @Override
        public void onInterstitialAdClosed(AdInfo info) {
            sendToFlutter("insAdClose", buildAdInfoJson(info, info.getAdType()));
        }
    };

    public final void flushInsLoadInfo(String action, String placementId) {
        // Same gates as the other flushes; the batch is sent as an ad-type-4 event with its loadId
        // and error list, then closed.
        if (reportAdLogLevel != 1) {
            return;
        }

        if (insLoadInfo == null) {
            return;
        }

        if (insLoadInfo.isEmpty()) {
            return;
        }

        JsonObject object = buildAdInfoJson(null, 4);
        object.addProperty("placementId", placementId);
        object.addProperty("loadId", insLoadInfo.get("loadId").getAsString());
        object.addProperty("errorList", insErrorList.toString());

        sendToFlutter(action, object);

        insLoadInfo = null;
        insErrorList.clear();
    }

    /**
     * Any action other than "load" is treated as show. When nothing is ready, a load is started
     * and the reply is false. A load while an ad is already ready replies false, as for rewards,
     * and so does any call before an interstitial placement is configured.
     */
    public final void loadOrShowInsAd(MethodCall call, MethodChannel.Result result) {

        if (adConfig.insAdCode.isEmpty()) {
            result.success(false);
            return;
        }
        if (interstitialAd == null) {
            // Built once with user id "0" and no options; every later call reuses this request.
            WMInterstitialAdRequest request = new WMInterstitialAdRequest(adConfig.insAdCode, "0", null);

            interstitialAd = new WMInterstitialAd(this, request);
            interstitialAd.setInterstitialAdListener(interstitialListener);
            interstitialAd.setAdSourceStatusListener(adSourceStatusListener);
            interstitialAd.setAutoLoadListener(new AutoAdLoadListener() {
                @Override
                public void onAutoAdLoadSuccess(String placementId) {
                    MainActivity.this.flushInsLoadInfo("insAdAutoLoadSuccess", placementId);
                }

                @Override
                public void onAutoAdLoadFail(WindMillError error, String placementId) {
                    MainActivity.this.flushInsLoadInfo("insAdAutoLoadError", placementId);
                }
            });
        }

        String action = call.argument("action");
        if (action.equals("load")) {
            if (!interstitialAd.isReady()) {
                interstitialAd.loadAd();
                result.success(true);
            } else {
                result.success(false);
            }
        } else {
            if (!interstitialAd.isReady()) {
                interstitialAd.loadAd();
                result.success(false);
            } else {
                // Shown with null options, unlike reward ads, so no scene data reaches AdInfo for
                // interstitials.
                interstitialAd.show(this, null);
                result.success(true);
            }
        }
    }

    /// endregion

    public void sendToFlutter(String action, JsonObject obj) {
        // A null object is replaced with an empty one; otherwise the caller's object is changed by
        // adding the action key.
        if (obj == null) {
            obj = new JsonObject();
        }

        // Every message carries its event name under "action", for example
        // {"adEvent":"1","adType":"4","action":"insAdClose"}.
        obj.addProperty("action", action);
        String message = obj.toString();

        // Whatever Dart replies goes to onFlutterReply, which ignores it.
        messageChannel.send(message, (BasicMessageChannel.Reply<String>) reply -> {
            // 处理来自Flutter的回复
            onFlutterReply(reply);
        });
    }

    public static void onFlutterReply(String reply) {

    }

    /**
     * onLink forwards parentNum when any parameters arrive; a missing parentNum is sent as JSON
     * null. onInstall passes a non-empty install URI back through handleUMLinkURI, so it is
     * handled like a link.
     */
    public UMLinkListener linkListener = new UMLinkListener() {
        public void onLink(String path, HashMap<String, String> params) {
            if (!params.isEmpty()) {

                JsonObject object = new JsonObject();
                object.addProperty("parentNum", params.get("parentNum"));
                sendToFlutter("umOnLink", object);
            }
        }

        public void onInstall(HashMap<String, String> params, Uri uri) {
            // uri must not be null, since toString is called on it.
            if (!uri.toString().isEmpty()) {
                MobclickLink.handleUMLinkURI(MainActivity.getActivityInstance(), uri, linkListener);
            }
        }

        public void onError(String errCode) {
        }
    };

    private void fetchInstallParams() {
        // Reached 2000 ms after initUmeng; the results come back through linkListener.
        MobclickLink.getInstallParams(this, linkListener);
    }

    public static MainActivity getInstance() {
        return instance;
    }

    /**
     * Returns the same static field as getInstance.
     */
    public static MainActivity getActivityInstance() {
        return instance;
    }

    public final void handleDramaPlayerAction(MethodCall call, MethodChannel.Result result) {
        String action = call.argument("action");

        if (dramaElements.size() > 0) {
            // djId arrives as a string and is parsed as a long; it is read only when elements
            // exist, so with no elements nothing is parsed and the reply is true.
            long djId = Long.parseLong(call.argument("djId"));
            // 先暂停全部，再对指定剧集执行动作
            for (int i = 0; i < dramaElements.size(); i++) {
                IDJXElement element = (IDJXElement) dramaElements.get(i);
                // Every element is paused first and then the matching ones are started, so only
                // elements with that id can be playing afterwards; a pause action leaves all of
                // them paused.
                element.pause();
                if (element.getDrama().id == djId) {
                    if (action.equals("play")) {
                        element.start();
                    } else if (action.equals("pause")) {
                        element.pause();
                    }
                }
            }
        }

        result.success(true);
    }

    public final void handleCoinNotify(MethodCall call) {
        // Both coin values are passed on as strings, without parsing.
        String allCoin = call.argument("allCoin");
        String todayCoin = call.argument("todayCoin");

        // The first notify constructs the notification and shows it; later notifies update it.
        if (coinNotification == null) {
            coinNotification = new CoinNotification(this, allCoin, todayCoin);
            coinNotification.show();
        } else {
            coinNotification.update(allCoin, todayCoin);
        }
    }

    public final void setAdFilter(MethodCall call) {
        // Filters are left untouched until initAdPlugin has set appId.
        if (adConfig.appId.isEmpty()) {
            return;
        }
        if (call.argument("reportAdLog") != null) {
            reportAdLogLevel = call.argument("reportAdLog");
        }

        // Existing filters are removed before the new list is read, so each call replaces the
        // whole set, and a missing or empty filterList leaves no filters at all.
        WindMillAd.sharedAds().removeFilters();

        Gson gson = new Gson();
        String filterListJson = call.argument("filterList");
        if (filterListJson == null) {
            return;
        }

        // filterList is JSON array text; each object needs adTypeId, networkList, filterBidding,
        // filterNormal and filterEcpm keys, and the flags may be JSON null.
        JsonObject[] filterList = gson.fromJson(filterListJson, JsonObject[].class);

        if (filterList.length == 0) {
            return;
        }

        for (int i = 0; i < filterList.length; i++) {
            JsonObject obj = filterList[i];

            String placementId = "";
            // Uses the same type codes as changeAdGroup; an unknown code builds a filter for an
            // empty placement id.
            int adTypeId = obj.get("adTypeId").getAsInt();
            if (adTypeId == 1) {
                placementId = adConfig.rewardAdCode;   //激励
            } else if (adTypeId == 2) {
                placementId = adConfig.splashAdCode;   //开屏
            } else if (adTypeId == 4) {
                placementId = adConfig.insAdCode;   //插屏
            } else if (adTypeId == 5) {
                placementId = adConfig.nativeAdCode;   //信息流
            } else if (adTypeId == 7) {
                placementId = adConfig.bannerAdCode;   //Banner
            }

            WMFilter filter = new WMWaterfallFilter(placementId);


            //不展示的渠道id列表
            JsonArray networkList = obj.get("networkList").getAsJsonArray();
            if (networkList.size() > 0) {
                List<String> networkIds = new ArrayList<>();
                for (int j = 0; j < networkList.size(); j++) {
                    // Each element is turned into text through its JSON form, so the number 123
                    // becomes "123".
                    networkIds.add("" + networkList.get(j));
                }

                // Each condition group starts with or(), so a source that matches any one group
                // matches the filter.
                filter.or().in("channelId", networkIds);
            }

            // A true filterBidding matches both c2s and s2s bidding types.
            if (!obj.get("filterBidding").isJsonNull() && obj.get("filterBidding").getAsBoolean()) {
                filter.or().in("biddingType", Arrays.asList("c2s", "s2s"));
            }

            if (!obj.get("filterNormal").isJsonNull() && obj.get("filterNormal").getAsBoolean()) {
                filter.or().equalTo("biddingType", "normal");
            }

            if (!obj.get("filterEcpm").isJsonNull() && obj.get("filterEcpm").getAsBoolean()) {
                filter.or();
                if (!obj.get("greaterThanEcpm").isJsonNull()) {
                    // The threshold is multiplied by 100, truncated and sent as text: 1.239
                    // becomes "123"; each bound also requires biddingType normal, and when both
                    // bounds are present they chain into the same group.
                    filter.greaterThanEqual("eCpm", "" + (int) (obj.get("greaterThanEcpm").getAsDouble() * 100)).equalTo("biddingType", "normal");
                }

                if (!obj.get("lessThanEcpm").isJsonNull()) {
                    filter.lessThanEqual("eCpm", "" + (int) (obj.get("lessThanEcpm").getAsDouble() * 100)).equalTo("biddingType", "normal");
                }

            }

            WindMillAd.sharedAds().addFilter(filter);
        }

    }

    public final void recordAdSourceError(AdInfo adInfo, WMAdapterError adapterError) {
        // Level 0 stops collection entirely; any other level collects, though only level 1
        // flushes.
        if (reportAdLogLevel == 0) {
            return;
        }

        if (adInfo == null) {
            return;
        }

        int adType = adInfo.getAdType();
        //激励

        if (adType == 1) {
            if (rewardLoadInfo == null) {
                rewardLoadInfo = new JsonObject();

                rewardLoadInfo.addProperty("loadId", adInfo.getLoadId());
                rewardLoadInfo.addProperty("adType", adInfo.getAdType());
                rewardErrorList.clear();
            }
        }

        //插屏
        if (adType == 4) {
            if (insLoadInfo == null) {
                insLoadInfo = new JsonObject();

                insLoadInfo.addProperty("loadId", adInfo.getLoadId());
                insLoadInfo.addProperty("adType", adInfo.getAdType());
                insErrorList.clear();
            }
        }

        //信息流
        if (adType == 5) {
            if (nativeLoadInfo == null) {
                nativeLoadInfo = new JsonObject();

                nativeLoadInfo.addProperty("loadId", adInfo.getLoadId());
                nativeLoadInfo.addProperty("adType", adInfo.getAdType());
                nativeErrorList.clear();
            }
        }

        // Compact keys: header-bidding flag, network placement id and network id, plus the adapter
        // error code and external code when an error is given; ad types other than 1, 4 and 5
        // build this entry but store it nowhere.
        JsonObject obj = new JsonObject();
        obj.addProperty("ib", adInfo.isHeaderBidding() ? "1" : "0");
        obj.addProperty("pi", adInfo.getNetworkPlacementId());
        obj.addProperty("ni", adInfo.getNetworkId());

        if (adapterError != null) {
            obj.addProperty("ec", adapterError.getErrorCode());
            obj.addProperty("ece", adapterError.getExternalErrorCode());
        }


        //激励
        if (adType == 1) {
            rewardErrorList.add(obj);
        }

        //插屏
        if (adType == 4) {
            insErrorList.add(obj);
        }

        //信息流
        if (adType == 5) {
            nativeErrorList.add(obj);
        }
    }

    public JsonObject buildAdInfoJson(AdInfo adInfo, int adType) {
        // Without AdInfo, only adEvent and the given adType are set; with AdInfo, the given adType
        // is replaced by the info's own type, and placement, network, group, ecpm, bidding and
        // loadId fields are added.
        JsonObject ret = new JsonObject();

        ret.addProperty("adEvent", "1");

        if (adInfo == null) {
            ret.addProperty("adType", "" + adType);
        } else {
            adType = adInfo.getAdType();

            if (adType == 1) {
                // For type 1, adScene and adNum are read from the options loadOrShowReward passed
                // to show; both must be present, because toString is called on each.
                Map<String, Object> options = adInfo.getOptions();
                ret.addProperty("adScene", options.get("adScene").toString());
                ret.addProperty("adNum", options.get("adNum").toString());
            }

            ret.addProperty("placementId", adInfo.getPlacementId());
            ret.addProperty("networkPlacementId", adInfo.getNetworkPlacementId());
            ret.addProperty("networkId", "" + adInfo.getNetworkId());
            ret.addProperty("groupId", adInfo.getGroupId());
            ret.addProperty("abFlag", "" + adInfo.getAbFlag());

            ret.addProperty("ecpm", adInfo.geteCPM());
            ret.addProperty("isHeaderBidding", adInfo.isHeaderBidding() ? "1" : "0");
            ret.addProperty("loadId", adInfo.getLoadId());

            // adType is always sent as a string, for example "1", even though it comes from an
            // int.
            ret.addProperty("adType", "" + adType);
        }


        return ret;
    }


}
