/*
 * Robolectric host tests for the ad bridge between Flutter and the WindMill ad SDK. Each test
 * drives MainActivity through method calls and checks the reply string, the events sent to Flutter
 * and the SDK log lines. Steps create or dispose platform views, tap, press back or idle. init()
 * must come first wherever a test needs configured placements, because calls made before it reply
 * false or do nothing.
 */
package com.lorrano.wadt23;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.windmill.sdk.base.WMAdActivity;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AdsTest extends HostTestBase {

    /**
     * Placement codes for every ad kind, in the single-quoted JSON the calls take. Tests check
     * them back, for example bn1 in the banner events.
     */
    static final String CODES = "'rewardAdCode':'rw1','insAdCode':'in1','nativeAdCode':'na1','splashAdCode':'sp1','bannerAdCode':'bn1'";

    private void init() throws InterruptedException {
        assertEquals("reply initAdPlugin: success true", call("initAdPlugin", "{'appId':'app1'," + CODES + ",'csjAppId':'csj1','channel':'store'}"));
    }

    /** A load summary sent with its loadId and the errors of its failed sources (error code ec). */
    private void assertSummary(String action, int ec) {
        JsonObject summary = sent(action);
        assertTrue(action, summary.get("loadId").getAsString().startsWith("load-"));
        // errorList is a JSON string inside the event, so the code is matched as the text "ec":
        // followed by the number.
        assertTrue(action, summary.get("errorList").getAsString().contains("\"ec\":" + ec));
    }

    @Test
    public void initAdPluginStartsNetwork22AndWithItTheDramaSdk() throws InterruptedException {
        // debug 1 turns SDK debug logging on. A non-empty csjAppId makes network 22 start, after
        // which the drama SDK starts with flag "1".
        call("initAdPlugin", "{'appId':'app1','csjAppId':'csj1','channel':'store','debug':1,'wxOpenAppId':'wx1'}");
        assertTrue(log("WindMill").contains("setDebugEnable true"));
        assertTrue(log("WindMill").contains("setWxOpenAppId wx1"));
        assertTrue(log("WindMill").contains("network 22 started"));
        assertTrue(log("WindMill").contains("initCustomMap {channel=store}"));
        assertTrue(log("DJXSdk").contains("start appId=csj1 flag=1"));
    }

    @Test
    public void initAdPluginWithoutCsjAppIdStartsNoNetwork() throws InterruptedException {
        // An empty csjAppId still starts WindMill with the app id, but starts neither network 22
        // nor the drama SDK.
        call("initAdPlugin", "{'appId':'app1','csjAppId':''}");
        assertTrue(log("WindMill").stream().anyMatch(line -> line.startsWith("startWithAppId app1")));
        assertFalse(log("WindMill").contains("network 22 started"));
        assertTrue(log("DJXSdk").isEmpty());
    }

    @Test
    public void changeAdGroupMapsAdTypeToPlacementOrAppliesToAll() throws InterruptedException {
        init();
        // Of these two adTypes, the log shows one mapped to bn1 and the other to an empty
        // placement id, seen as the double space. With no adType the map goes to initCustomMap for
        // the whole app.
        call("changeAdGroup", "{'key':'k','val':'v','adType':7}");
        call("changeAdGroup", "{'key':'k','val':'v','adType':3}");
        assertEquals("reply changeAdGroup: success true", call("changeAdGroup", "{'key':'k','val':'v'}"));
        assertTrue(log("WindMill").contains("initPlacementCustomMap bn1 {k=v}"));
        assertTrue(log("WindMill").contains("initPlacementCustomMap  {k=v}"));
        assertTrue(log("WindMill").contains("initCustomMap {k=v}"));
    }

    @Test
    public void setAdFilterDoesNothingBeforeInitAndRemovesFiltersWithoutList() throws InterruptedException {
        // Before init the call is accepted yet touches no filters.
        assertEquals("reply setAdFilter: success true", call("setAdFilter", "{'filterList':'[]'}"));
        assertFalse(log("WindMill").contains("removeFilters"));
        init();
        // A missing filterList and an empty one both remove the filters and add none, giving two
        // removeFilters lines and no addFilter.
        call("setAdFilter", "{}");
        call("setAdFilter", "{'filterList':'[]'}");
        assertEquals(2, log("WindMill").stream().filter("removeFilters"::equals).count());
        assertFalse(log("WindMill").stream().anyMatch(line -> line.startsWith("addFilter")));
    }

    @Test
    public void setAdFilterSetsTheLogLevelAndBuildsEachRuleWithEcpmBoundsScaledBy100() throws InterruptedException {
        init();
        call("setAdFilter", "{'reportAdLog':0,'filterList':'[{\\'adTypeId\\':1,\\'networkList\\':[5,9],\\'filterBidding\\':true,\\'filterNormal\\':true,\\'filterEcpm\\':true,\\'greaterThanEcpm\\':12.345,\\'lessThanEcpm\\':50},"
                + "{\\'adTypeId\\':4,\\'networkList\\':[],\\'filterBidding\\':null,\\'filterNormal\\':false,\\'filterEcpm\\':true,\\'greaterThanEcpm\\':null,\\'lessThanEcpm\\':1.5},"
                + "{\\'adTypeId\\':3,\\'networkList\\':[],\\'filterBidding\\':false,\\'filterNormal\\':null,\\'filterEcpm\\':null}]'}");
        // Worked scaling: greaterThanEcpm 12.345 × 100 = 1234.5, logged as 1234, so the fraction
        // is dropped, and lessThanEcpm 50 gives 5000. adTypeId 1 picks rw1, networkList [5,9]
        // becomes the channel rule, filterBidding covers c2s and s2s, and filterNormal covers
        // normal.
        assertTrue(log("WindMill").contains("addFilter WMFilter{rw1: or channelId in [5, 9] or biddingType in [c2s, s2s] or biddingType = normal "
                + "or eCpm >= 1234 biddingType = normal eCpm <= 5000 biddingType = normal}"));
        // greaterThanEcpm null adds no lower bound, 1.5 × 100 = 150 gives the upper one, and
        // adTypeId 4 picks in1.
        assertTrue(log("WindMill").contains("addFilter WMFilter{in1: or eCpm <= 150 biddingType = normal}"));
        // A rule whose filters are all false or null still yields a filter, empty here and with no
        // placement for adTypeId 3.
        assertTrue(log("WindMill").contains("addFilter WMFilter{: }"));
        // reportAdLog 0 was set by the filter call, so this load sends nothing to Flutter.
        call("loadOrShowReward", "{'action':'load'}");
        assertTrue(host.toFlutter.isEmpty());
    }

    @Test
    public void rewardLoadsThenShowsWithLogoAndReportsEachStep() throws InterruptedException {
        init();
        assertTrue(call("loadOrShowReward", "{'action':'load'}").startsWith("reply loadOrShowReward: success true"));
        // Even a successful load carries an errorList, here with code 3001.
        assertSummary("rewardAdLoadSuccess", 3001);
        // A load while one is ready replies false.
        assertEquals("reply loadOrShowReward: success false", call("loadOrShowReward", "{'action':'load'}"));
        // adScene and adNum come back in the show event as strings, so adNum 2 arrives as "2".
        String shown = call("loadOrShowReward", "{'action':'show','adScene':'s1','adNum':2}");
        assertTrue(shown, shown.contains("started " + WMAdActivity.class.getName()));
        JsonObject show = sent("rewardAdShow");
        assertEquals("s1", show.get("adScene").getAsString());
        assertEquals("2", show.get("adNum").getAsString());
        ViewGroup content = host.front().findViewById(android.R.id.content);
        // The logo is found as the content view's last child, so it must be added after the ad's
        // own views.
        ImageView logo = (ImageView) content.getChildAt(content.getChildCount() - 1);
        assertEquals(R.drawable.a, shadowOf(logo.getDrawable()).getCreatedFromResId());
        assertEquals(700, logo.getLayoutParams().width);
        assertEquals(150, logo.getY(), 0);
        assertFalse(sent("rewardAdVerify").get("verifyTransId").getAsString().isEmpty());
        step("{'tap':'front'}");
        assertEquals("1", sent("rewardAdClick").get("sendToServer").getAsString());
        step("{'back':true}");
        // Closing with back reports isPlayEnd "1" and starts an automatic reload, which is
        // reported under its own AutoLoad action.
        assertEquals("1", sent("rewardAdClose").get("isPlayEnd").getAsString());
        assertSummary("rewardAdAutoLoadSuccess", 3001);
    }

    @Test
    public void rewardShowWithNothingReadyRepliesFalseAndLoads() throws InterruptedException {
        assertEquals("reply loadOrShowReward: success false", call("loadOrShowReward", "{'action':'show'}"));
        init();
        // After init, a show with no ad ready still replies false but triggers a load of rw1,
        // which leaves an ad ready.
        assertTrue(call("loadOrShowReward", "{'action':'show'}").startsWith("reply loadOrShowReward: success false"));
        assertTrue(log("WindMill").contains("load type 1 placement rw1"));
        assertTrue(main().rewardAd.isReady());
    }

    @Test
    public void nativeAdViewReportsShowClickAndCloseThenRefills() throws InterruptedException {
        init();
        call("loadNativeAd", "{}");
        // One loadNativeAd call fills the list with three ads.
        assertEquals(3, main().nativeAdList.size());
        assertSummary("nativeAdLoadSuccess", 3001);
        step("{'view':'my-native-ad-view','id':1,'args':{}}");
        assertNotNull(sent("nativeAdShow"));
        // A second live view takes an ad of its own.
        step("{'view':'my-native-ad-view','id':2,'args':{}}");
        // The two live views took one ad each, leaving 1 of the 3.
        assertEquals(1, main().nativeAdList.size());
        step("{'tap':1}");
        assertEquals("1", sent("nativeAdClick").get("sendToServer").getAsString());
        step("{'dispose':1}");
        assertNotNull(sent("nativeAdClose"));
        // Disposing a view reports the close and refills the list back to 3.
        assertEquals(3, main().nativeAdList.size());
    }

    @Test
    public void interstitialLoadsThenShowsClicksAndCloses() throws InterruptedException {
        assertEquals("reply loadOrShowInsAd: success false", call("loadOrShowInsAd", "{'action':'load'}"));
        init();
        assertTrue(call("loadOrShowInsAd", "{'action':'load'}").startsWith("reply loadOrShowInsAd: success true"));
        assertSummary("insAdLoadSuccess", 3001);
        // A second load while one is ready replies false, as it does for reward.
        assertEquals("reply loadOrShowInsAd: success false", call("loadOrShowInsAd", "{'action':'load'}"));
        call("loadOrShowInsAd", "{'action':'show'}");
        assertNotNull(sent("insAdShow"));
        step("{'tap':'front'}");
        assertNotNull(sent("insAdClick"));
        step("{'back':true}");
        // The close event carries the ad type as a string, "4" for the interstitial.
        assertEquals("4", sent("insAdClose").get("adType").getAsString());
        assertSummary("insAdAutoLoadSuccess", 3001);
    }

    @Test
    public void splashShowsInItsActivityAndClosesAfterFiveSeconds() throws InterruptedException {
        init();
        // The splash is shown by starting SplashAdActivity, not inside MainActivity.
        assertTrue(call("loadAndShowSplash", "{}").contains("started " + SplashAdActivity.class.getName()));
        assertEquals("1", sent("splashAdShow").get("sendToServer").getAsString());
        step("{'tap':'front'}");
        assertNotNull(sent("splashAdClick"));
        assertNull(sent("splashAdClose"));
        // Five seconds of main-looper time let the splash close itself. The idle step then lets
        // the finish take effect, leaving MainActivity in front.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        step("{'idle':1}");
        assertNotNull(sent("splashAdClose"));
        assertTrue(host.front() instanceof MainActivity);
    }

    @Test
    public void bannerViewReportsShowAndClickAndReleasesOnDispose() throws InterruptedException {
        init();
        step("{'view':'my-banner-ad-view','id':2,'args':{}}");
        assertEquals("bn1", sent("bannerAdShow").get("placementId").getAsString());
        step("{'tap':2}");
        assertNotNull(sent("bannerAdClick"));
        step("{'dispose':2}");
        // dispose destroys the banner ad, which is logged with its placement.
        assertTrue(log("WindMill").contains("destroy banner bn1"));
    }

    @Test
    public void failedLoadsSendErrorSummariesAtLevel1Only() throws InterruptedException {
        // Without an appId the loads fail, and each sends its error summary with code 2001 at the
        // default level.
        call("initAdPlugin", "{" + CODES + "}");
        call("loadOrShowReward", "{'action':'load'}");
        call("loadOrShowInsAd", "{'action':'load'}");
        call("loadNativeAd", "{}");
        for (String action : new String[]{"rewardAdLoadError", "insAdLoadError", "nativeAdLoadError"}) {
            assertSummary(action, 2001);
        }
        host.toFlutter.clear();
        // Level 0 turns load reports off.
        call("setReportAdLog", "{'reportAdLog':0}");
        call("loadOrShowReward", "{'action':'load'}");
        assertTrue(host.toFlutter.isEmpty());
    }

    @Test
    public void summaryCollectedAtLevel2KeepsItsFirstLoadIdUntilLevel1Flushes() throws InterruptedException {
        call("initAdPlugin", "{" + CODES + "}");
        // At level 2 the summary is kept instead of sent, and it goes out with the next load made
        // at level 1.
        call("setReportAdLog", "{'reportAdLog':2}");
        call("loadOrShowReward", "{'action':'load'}");
        assertTrue(host.toFlutter.isEmpty());
        String firstLoad = main().rewardLoadInfo.get("loadId").getAsString();
        call("setReportAdLog", "{'reportAdLog':1}");
        call("loadOrShowReward", "{'action':'load'}");
        JsonObject summary = sent("rewardAdLoadError");
        // The flushed summary keeps the first load's id and holds both failures: splitting on "ec"
        // gives 3 parts, so there are 2 errors.
        assertEquals(firstLoad, summary.get("loadId").getAsString());
        assertEquals(2, summary.get("errorList").getAsString().split("\"ec\"").length - 1);
    }
}
