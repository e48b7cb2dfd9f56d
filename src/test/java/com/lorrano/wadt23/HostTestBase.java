/*
 * Base for the Robolectric tests. Before each test it clears static fields of the SDK classes and
 * starts a new FlutterHost. Subclasses get helpers to send steps and method calls, find the last
 * message sent to Flutter for an action, and read log messages by tag. Steps are written with
 * single quotes, which become double quotes before the host sees them.
 */
package com.lorrano.wadt23;

import com.bytedance.sdk.commonsdk.biz.proguard.j6.b;
import com.geetest.core.GeeGuard;
import com.google.gson.JsonObject;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.umlink.MobclickLink;
import com.windmill.sdk.WindMillAd;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.stream.Collectors;

/** Runs MainActivity through the host, as the start does, with the SDK stand-ins fresh. */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTestBase {

    protected FlutterHost host;

    @Before
    public void startHost() throws Exception {
        // The stand-ins keep process-wide state, as the SDKs do; each test starts a new process.
        set(WindMillAd.sharedAds(), WindMillAd.class, "started", false);
        set(WindMillAd.sharedAds(), WindMillAd.class, "networkConfig", null);
        set(null, GeeGuard.class, "appId", "");
        set(null, UMConfigure.class, "initialized", false);
        set(null, MobclickLink.class, "installLink", null);
        set(null, b.class, "agent", null);
        // The static fields are reset before the host starts, so startup sees SDK state that has
        // not been initialised.
        host = new FlutterHost().start();
    }

    private static void set(Object target, Class<?> type, String name, Object value) throws Exception {
        // getDeclaredField only finds fields declared on type itself, not inherited ones. A null
        // target is used for static fields.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    /** One step of the calls file, written with ' for ". */
    protected String step(String line) throws InterruptedException {
        // Every single quote is replaced. A quote inside a string value is written with a
        // backslash before it so it comes out as an escaped double quote.
        return host.step(line.replace('\'', '"'));
    }

    protected String call(String method, String args) throws InterruptedException {
        // args is pasted in as raw text, so it must be valid JSON after the quote replacement.
        return step("{'call':'" + method + "','args':" + args + "}");
    }

    /** The last message sent to Flutter with this action, or null. */
    protected JsonObject sent(String action) {
        // The loop keeps overwriting found, so the last match wins. Every message must have an
        // action field, or getAsString throws.
        JsonObject found = null;
        for (JsonObject message : host.toFlutter) {
            if (message.get("action").getAsString().equals(action)) {
                found = message;
            }
        }
        return found;
    }

    protected List<String> log(String tag) {
        // Returns every message logged under the tag so far in the test, oldest first, including
        // anything logged while the host started.
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    protected MainActivity main() {
        // The current MainActivity instance taken from host.main.
        return host.main.get();
    }
}
