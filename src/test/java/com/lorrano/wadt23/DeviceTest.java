/*
 * Exercises MainActivity's device-facing methods through the host's call channel. Each test checks
 * both the text reply of a call and the Android state it leaves in Robolectric's shadows. Many
 * tests change shadow state between two calls and assert that the next reply follows the change:
 * build properties, network capabilities, SIM state, installed packages, accessibility services or
 * settings. So the order of setup and call inside each test matters. The reply helper drops the
 * text before the JSON payload so single fields can be read.
 */
package com.lorrano.wadt23;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DeviceTest extends HostTestBase {

    /**
     * Parses from the first '{' onward, so it only works for replies whose payload is a JSON
     * object. A reply with no brace makes indexOf return -1, and substring then throws.
     */
    private JsonObject reply(String method, String args) throws InterruptedException {
        String reply = call(method, args);
        return JsonParser.parseString(reply.substring(reply.indexOf('{'))).getAsJsonObject();
    }

    @Test
    public void getAppInfoAndAnUnknownMethod() throws InterruptedException {
        // The exact string pins both the reply prefix format and the key order of the app-info
        // JSON. Reordering the fields breaks this assertion.
        assertEquals("reply getAppInfo: success {\"versionName\":\"1.0.0\",\"versionCode\":1,\"packageName\":\"com.lorrano.wadt23\"}", call("getAppInfo", "{}"));
        // An unknown method name gets a notImplemented reply rather than an error or no reply at
        // all.
        assertEquals("reply noSuchMethod: notImplemented", call("noSuchMethod", "{}"));
    }

    @Test
    public void getDeviceInfoTellsTheDevice() throws InterruptedException {
        // Compares against whatever Robolectric's Build reports, so the test holds for any
        // configured SDK level.
        JsonObject info = reply("getDeviceInfo", "{}");
        assertEquals(Build.MODEL, info.get("model").getAsString());
        assertEquals(Build.VERSION.SDK_INT, info.get("sdkVersion").getAsInt());
    }

    @Test
    public void zyRiskFollowsTheDevice() throws InterruptedException {
        // On the default shadow device the SIM is present, there is no VPN, developer settings are
        // off and no accessibility service is enabled. Neither the build nor the hardware emulator
        // check matches, so the sensor result is what comes back.
        JsonObject risk = reply("zyRisk", "{}");
        assertEquals(1, risk.get("hasSimCard").getAsInt());
        assertEquals(0, risk.get("isOpenVpn").getAsInt());
        assertEquals("sensor", risk.get("emulatorType").getAsString());
        assertEquals(0, risk.get("isOpenDev").getAsInt());
        assertEquals("", risk.get("accessibilityList").getAsString());
        // Only the presence of isRoot is asserted, not its value.
        assertTrue(risk.has("isRoot"));
        // Developer settings are turned on between two calls, and the second reply shows 1, so the
        // flag is read again on every call.
        Settings.Global.putInt(main().getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 1);
        // A package with a label is installed so that an enabled accessibility service can be
        // resolved to the label "Reader".
        PackageInfo reader = new PackageInfo();
        reader.packageName = "com.example.reader";
        reader.applicationInfo = new ApplicationInfo();
        reader.applicationInfo.packageName = reader.packageName;
        reader.applicationInfo.nonLocalizedLabel = "Reader";
        shadowOf(main().getPackageManager()).installPackage(reader);
        AccessibilityManager accessibility = (AccessibilityManager) main().getSystemService(Context.ACCESSIBILITY_SERVICE);
        // Two services are enabled, one from the installed package and one from a package that is
        // not installed. The expected list holds only "Reader", so the uninstalled one is dropped
        // rather than shown by package name or causing a failure.
        shadowOf(accessibility).setEnabledAccessibilityServiceList(List.of(service(reader.packageName), service("not.installed")));
        risk = reply("zyRisk", "{}");
        assertEquals(1, risk.get("isOpenDev").getAsInt());
        assertEquals("Reader", risk.get("accessibilityList").getAsString());
    }

    /** An enabled accessibility service of the package. */
    private static AccessibilityServiceInfo service(String packageName) {
        ResolveInfo resolveInfo = new ResolveInfo();
        resolveInfo.serviceInfo = new ServiceInfo();
        resolveInfo.serviceInfo.packageName = packageName;
        AccessibilityServiceInfo info = new AccessibilityServiceInfo();
        // AccessibilityServiceInfo offers no public setter for its resolve info, so the field is
        // set by reflection. Only resolveInfo.serviceInfo.packageName is filled in.
        ReflectionHelpers.setField(info, "mResolveInfo", resolveInfo);
        return info;
    }

    @Test
    public void emulatorChecksRunInOrderAndTheFirstHitWins() throws InterruptedException {
        // With only the hardware set to an emulator value, the reported type is "hardware".
        ShadowBuild.setHardware("ranchu");
        assertEquals("hardware", reply("zyRisk", "{}").get("emulatorType").getAsString());
        // An emulator fingerprint changes the result to "build" even though the hardware still
        // matches. The build check therefore runs before the hardware check, and the first match
        // is reported.
        ShadowBuild.setFingerprint("generic/sdk");
        assertEquals("build", reply("zyRisk", "{}").get("emulatorType").getAsString());
    }

    @Test
    public void vpnAndSimRules() throws InterruptedException {
        ConnectivityManager cm = (ConnectivityManager) main().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities vpn = ShadowNetworkCapabilities.newInstance();
        // Removing NOT_VPN from the capabilities of the active network marks it as a VPN.
        shadowOf(vpn).removeCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), vpn);
        assertEquals(1, reply("zyRisk", "{}").get("isOpenVpn").getAsInt());
        // With no active network, the VPN flag falls back to 0 instead of the call failing.
        shadowOf(cm).setDefaultNetworkActive(false);
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(0, reply("zyRisk", "{}").get("isOpenVpn").getAsInt());
        TelephonyManager tm = (TelephonyManager) main().getSystemService(Context.TELEPHONY_SERVICE);
        // SIM_STATE_UNKNOWN still counts as having a SIM card; of the two states tried, only
        // ABSENT gives 0.
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_UNKNOWN);
        assertEquals(1, reply("zyRisk", "{}").get("hasSimCard").getAsInt());
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        assertEquals(0, reply("zyRisk", "{}").get("hasSimCard").getAsInt());
    }

    @Test
    public void openSettingStartsTheSettings() throws InterruptedException {
        // contains is used because the step output holds the started intent as well as the reply.
        assertTrue(call("openSetting", "{}").contains("intent android.settings.SETTINGS"));
    }

    @Test
    public void playAudioPlaysEachSoundReleasingThePreviousAndPlaysNothingForUnknownNames() throws InterruptedException {
        // LinkedHashMap keeps insertion order, so each sound plays after a known previous one and
        // that player's release can be checked.
        Map<String, Integer> sounds = new LinkedHashMap<>();
        sounds.put("tap", R.raw.g);
        sounds.put("coin", R.raw.a);
        sounds.put("purpose_2", R.raw.c);
        sounds.put("purpose_2_wx", R.raw.d);
        sounds.put("purpose_3", R.raw.e);
        sounds.put("purpose_4", R.raw.f);
        sounds.put("hongbaoyileijia", R.raw.b);
        MediaPlayer previous = null;
        for (Map.Entry<String, Integer> sound : sounds.entrySet()) {
            // Each known name replies success true and leaves a playing MediaPlayer whose data
            // source is the android.resource URI of the raw id it maps to.
            assertEquals("reply playAudio: success true", call("playAudio", "{'fileName':'" + sound.getKey() + "'}"));
            assertTrue(main().mediaPlayer.isPlaying());
            assertEquals(sound.getKey(), DataSource.toDataSource("android.resource://" + main().getPackageName() + "/" + sound.getValue()),
                    shadowOf(main().mediaPlayer).getDataSource());
            // From the second sound on, the previous iteration's player must be in END, that is
            // released, once the new one plays.
            if (previous != null) {
                assertEquals(ShadowMediaPlayer.State.END, shadowOf(previous).getState());
            }
            previous = main().mediaPlayer;
        }
        // An unknown name still replies success true, but mediaPlayer ends up null after the last
        // player is released.
        assertEquals("reply playAudio: success true", call("playAudio", "{'fileName':'nope'}"));
        assertNull(main().mediaPlayer);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(previous).getState());
    }

    @Test
    public void joinQQGroupOpensTheGroupOnlyWithAKey() throws InterruptedException {
        // With a key, an intent with a null action is started with the bizAgent URI.
        assertTrue(call("joinQQGroup", "{'key':'abc'}").contains("intent null mqqopensdkapi://bizAgent/qm/qr?url="));
        // An empty key starts nothing visible in the reply and still answers success true.
        assertEquals("reply joinQQGroup: success true", call("joinQQGroup", "{'key':''}"));
    }

    @Test
    public void keepScreenSetsAndClearsTheFlag() throws InterruptedException {
        // "on" sets FLAG_KEEP_SCREEN_ON on the activity window, and "off" clears it again.
        call("keepScreen", "{'status':'on'}");
        assertTrue((main().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        call("keepScreen", "{'status':'off'}");
        assertEquals(0, main().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Test
    public void restartAppWithoutALaunchIntentDoesNothing() throws InterruptedException {
        // Disabling MainActivity leaves the package with no launch intent. restartApp must then
        // still reply success true.
        main().getPackageManager().setComponentEnabledSetting(new ComponentName(main(), MainActivity.class), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
        assertEquals("reply restartApp: success true", call("restartApp", "{}"));
    }

    @Test
    public void isAppInstalledAndOpenApp() throws InterruptedException {
        // The packages string is split on ';', and each package gets one entry, in input order,
        // with isInstalled 1 or 0.
        assertEquals("reply isAppInstalled: success [{\"packageName\":\"com.lorrano.wadt23\",\"isInstalled\":1}, {\"packageName\":\"no.such.app\",\"isInstalled\":0}]",
                call("isAppInstalled", "{'packages':'com.lorrano.wadt23;no.such.app'}"));
        assertTrue(call("openApp", "{'packageName':'com.lorrano.wadt23'}").contains("started com.lorrano.wadt23.MainActivity"));
        // An unknown package starts nothing and still replies success true.
        assertEquals("reply openApp: success true", call("openApp", "{'packageName':'no.such.app'}"));
    }

    @Test
    public void notifyActionPostsThenUpdatesOneNotificationWhoseTapOpensMainActivity() throws Exception {
        NotificationManager manager = (NotificationManager) main().getSystemService(Context.NOTIFICATION_SERVICE);
        // Two calls with different totals leave a single notification, so the second call updates
        // the first instead of posting another.
        call("notifyAction", "{'allCoin':'100','todayCoin':'10'}");
        call("notifyAction", "{'allCoin':'120','todayCoin':'30'}");
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // The title carries allCoin and the text carries todayCoin, both from the second call.
        assertTrue(shadowOf(notification).getContentTitle().toString().contains("120"));
        assertTrue(shadowOf(notification).getContentText().toString().contains("30"));
        // Sending the content intent and then idling shows MainActivity being started.
        notification.contentIntent.send();
        assertTrue(step("{'idle':1}").contains("started com.lorrano.wadt23.MainActivity"));
        // The saved intent carries custom_notification_click as 1; the default 0 would mean the
        // extra was missing.
        assertEquals(1, shadowOf(notification.contentIntent).getSavedIntent().getIntExtra("custom_notification_click", 0));
    }

    @Test
    public void statusBarIsTransparentAfterCreateAndAfterResume() {
        assertEquals(Color.TRANSPARENT, main().getWindow().getStatusBarColor());
        // The colour is set to red, then the activity is paused and resumed. Transparency coming
        // back shows it is applied again on resume, not only at create.
        main().getWindow().setStatusBarColor(Color.RED);
        host.main.pause().resume();
        assertEquals(Color.TRANSPARENT, main().getWindow().getStatusBarColor());
        // The light status bar flag must be set as well, which asks for dark status bar icons.
        assertTrue((main().getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
    }
}
