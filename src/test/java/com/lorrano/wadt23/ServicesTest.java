/*
 * Covers the service-facing calls. These are privacy consent and analytics init, deep links and
 * install links carrying parentNum, the geeTest token flow, the dataCube event channel, and
 * reading the walle channel from an APK Signing Block. Several tests depend on time passing, so
 * they advance the main looper or idle the host to run delayed work. They also depend on message
 * or log order. The apk helper builds a minimal zip by hand so the channel reader can be tested
 * without a real package.
 */
package com.lorrano.wadt23;

import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ServicesTest extends HostTestBase {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private String deviceInfo(String key) throws InterruptedException {
        String reply = call("getDeviceInfo", "{}");
        // Cuts the reply at its first '{' the same way DeviceTest does and returns one field as a
        // string. A missing key throws.
        return com.google.gson.JsonParser.parseString(reply.substring(reply.indexOf('{'))).getAsJsonObject().get(key).getAsString();
    }

    @Test
    public void privacyPolicyAgreedPreInitsAndTheOaidShowsInDeviceInfo() throws InterruptedException {
        // The oaid is empty until consent is given.
        assertEquals("", deviceInfo("oaid"));
        call("privacyPolicyAgreed", "{'adStatus':'1','channel':'store','umAppId':'um1'}");
        // After privacyPolicyAgreed, preInit is logged with the umAppId and channel, and the oaid
        // becomes available.
        assertTrue(log("UMConfigure").contains("preInit um1 store"));
        assertEquals("a1b2c3d4e5f60718", deviceInfo("oaid"));
    }

    @Test
    public void initUmengFetchesInstallParamsTwoSecondsLaterAndSendsTheInstallLinksParentNum() throws InterruptedException {
        assertEquals("", deviceInfo("umZid"));
        call("initUmeng", "{'channel':'store','umAppId':'um1'}");
        assertTrue(log("UMConfigure").contains("init um1 store deviceType 1"));
        // Install params are not fetched during init itself, only after the main looper advances
        // 2000 ms.
        assertFalse(log("MobclickLink").contains("getInstallParams"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(log("MobclickLink").contains("getInstallParams"));
        // With no install link, nothing is sent to Flutter and a umZid is now present.
        assertTrue(host.toFlutter.isEmpty());
        assertFalse(deviceInfo("umZid").isEmpty());
        // Once an install link exists, a second init and an idle past the 2000 ms delay send
        // umOnLink. Only parentNum is carried; the from parameter is dropped.
        step("{'installLink':'com.lorrano.wadt23://open?parentNum=314&from=share'}");
        call("initUmeng", "{'channel':'store','umAppId':'um1'}");
        step("{'idle':2100}");
        assertEquals("{\"parentNum\":\"314\",\"action\":\"umOnLink\"}", host.toFlutter.get(0).toString());
    }

    @Test
    public void deepLinkSendsItsParentNumAndALinkWithoutParametersNothing() throws InterruptedException {
        // A link with no query parameters sends nothing.
        step("{'intent':'com.lorrano.wadt23://open'}");
        assertTrue(host.toFlutter.isEmpty());
        step("{'intent':'com.lorrano.wadt23://open?parentNum=77'}");
        assertEquals("77", sent("umOnLink").get("parentNum").getAsString());
    }

    @Test
    public void geeTestGivesATokenOnlyAfterAnInitWithAnId() throws InterruptedException {
        // Before init, and after an init with an empty id, getGtToken replies success with an
        // empty value.
        assertEquals("reply geeTest: success ", call("geeTest", "{'action':'getGtToken'}"));
        call("geeTest", "{'action':'init','gtAppId':''}");
        assertEquals("reply geeTest: success ", call("geeTest", "{'action':'getGtToken'}"));
        assertEquals("reply geeTest: success true", call("geeTest", "{'action':'init','gtAppId':'gt1'}"));
        // After init with gt1, the immediate reply is none. The token arrives only after 300 ms of
        // idling, as a separate output line of 64 lowercase hex characters.
        assertEquals("reply geeTest: none", call("geeTest", "{'action':'getGtToken'}"));
        host.idle(300);
        assertTrue(host.out.get(host.out.size() - 1).matches("reply geeTest: success [0-9a-f]{64}"));
        // An unknown action replies success true.
        assertEquals("reply geeTest: success true", call("geeTest", "{'action':'other'}"));
    }

    private List<String> events() {
        // Takes the word after "event " up to the next space, so "event pay [6, ..." gives "pay".
        // A line with no later space makes indexOf return -1, and substring then throws.
        return log("DataCube").stream().filter(line -> line.startsWith("event ")).map(line -> line.substring(6, line.indexOf(' ', 6))).collect(Collectors.toList());
    }

    private void ad(String adAction) throws InterruptedException {
        // Fixed ad fields; only adAction varies.
        call("dataCube", "{'action':'dcAdEvent','adAction':'" + adAction + "','adUnionType':'w','adPlacementId':'p','adSourceId':'s','adType':'1','adnType':'22','ecpm':'1.5','loadId':'l1','isBidding':'0'}");
    }

    @Test
    public void dataCubeDropsActionsBeforeInitThenHandsEachToTheAgent() throws InterruptedException {
        // Login and pay before dcInit leave no events, and none appear after init either, so they
        // are dropped rather than queued.
        call("dataCube", "{'action':'dcLogin','uNum':'u0','otherParams':'{}'}");
        call("dataCube", "{'action':'dcPay','payAmount':'6','orderId':'o3','payReason':'vip','payMethod':'ali'}");
        assertTrue(events().isEmpty());
        call("dataCube", "{'action':'dcInit','appKey':'dk1','debug':'1'}");
        call("dataCube", "{'action':'dcRegister','uNum':'u1','oaid':'o1','channel':'store','otherParams':'{}'}");
        call("dataCube", "{'action':'dcLogin','uNum':'u1','otherParams':'{}'}");
        call("dataCube", "{'action':'dcWithdraw','payAmount':'10','orderId':'o1','payReason':'r','payMethod':'wx','isFirstTx':'1'}");
        call("dataCube", "{'action':'dcPay','payAmount':'6','orderId':'o3','payReason':'vip','payMethod':'ali'}");
        call("dataCube", "{'action':'dcCustomEvent','eventName':'share','extParams':'{}'}");
        // dcInit logs APP_START first, followed by one event per call in call order.
        assertEquals(List.of("APP_START", "register", "login", "withdraw", "pay", "share"), events());
        // The pay event carries its four fields in order, plus the user from the latest login and
        // the channel from register.
        assertTrue(log("DataCube").contains("event pay [6, o3, vip, ali] user=u1 channel=store"));
        // The properties value is itself a JSON string whose quotes come out escaped after the
        // replacement.
        call("dataCube", "{'action':'dcSetProperties','properties':'{\\'level\\':3,\\'vip\\':true}'}");
        // An empty keys string logs no properties line, while removing vip logs the remaining set.
        call("dataCube", "{'action':'dcRemoveProperties','keys':''}");
        call("dataCube", "{'action':'dcRemoveProperties','keys':'vip'}");
        assertEquals(List.of("properties {\"level\":3,\"vip\":true}", "properties {\"level\":3}"),
                log("DataCube").stream().filter(line -> line.startsWith("properties")).collect(Collectors.toList()));
    }

    @Test
    public void dcAdEventSelectsOneReporterPerActionAndIgnoresOthers() throws InterruptedException {
        call("dataCube", "{'action':'dcInit','appKey':'dk1','debug':'0'}");
        for (String adAction : new String[]{"1", "2", "3", "4", "5"}) {
            ad(adAction);
        }
        // Five adActions produce only four ad events, so one of the actions is ignored.
        assertEquals(List.of("APP_START", "ad.t", "ad.q", "ad.s", "ad.r"), events());
    }

    @Test
    public void dcWithdrawWithANonNumericFirstFlagRepliesAnError() throws InterruptedException {
        call("dataCube", "{'action':'dcInit','appKey':'dk1','debug':'0'}");
        String reply = call("dataCube", "{'action':'dcWithdraw','payAmount':'1','orderId':'o','payReason':'r','payMethod':'m','isFirstTx':'yes'}");
        // The NumberFormatException from parsing "yes" becomes an error reply. The reply is also
        // the assertion message, so a failure shows it.
        assertTrue(reply, reply.startsWith("reply dataCube: error error java.lang.NumberFormatException"));
    }

    @Test
    public void walleChannelIsNullWithoutOneAndReadFromTheApkSigningBlock() throws Exception {
        // The default sourceDir has no signing block, so the channel is null.
        assertEquals("reply getWalleChannel: success null", call("getWalleChannel", "{}"));
        main().getApplicationInfo().sourceDir = apk("{\"channel\":\"store7\"}").getPath();
        assertEquals("reply getWalleChannel: success store7", call("getWalleChannel", "{}"));
    }

    /** A zip with no entries whose APK Signing Block holds value under the channel id. */
    private File apk(String value) throws Exception {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        // blockSize counts everything after the leading size field: pair length 8, id 4, value,
        // trailing size 8 and magic 16. For {"channel":"store7"} (20 bytes) that is 56, and the
        // buffer is 56 + 8 + 22 = 86 bytes.
        long blockSize = 8 + 4 + bytes.length + 8 + 16;
        ByteBuffer zip = ByteBuffer.allocate((int) blockSize + 8 + 22).order(ByteOrder.LITTLE_ENDIAN);
        // Block layout: leading size, one pair whose length covers the 4-byte id plus the value,
        // the id, the value, then the size again.
        zip.putLong(blockSize).putLong(4 + bytes.length).putInt(0x71777777).put(bytes).putLong(blockSize);
        zip.put("APK Sig Block 42".getBytes(StandardCharsets.US_ASCII));
        // The recorded central directory offset points right where the signing block ends.
        int centralDirectory = zip.position();
        // A 22-byte end-of-central-directory record: no entries, a central directory size of 0,
        // the offset just past the signing block, and an empty comment.
        zip.putInt(0x06054b50).putShort((short) 0).putShort((short) 0).putShort((short) 0).putShort((short) 0)
                .putInt(0).putInt(centralDirectory).putShort((short) 0);
        // TemporaryFolder deletes the file after the test.
        File file = folder.newFile("app.apk");
        Files.write(file.toPath(), zip.array());
        return file;
    }
}
