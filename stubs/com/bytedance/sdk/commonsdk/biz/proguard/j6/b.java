/*
 * Stand-in for a repackaged analytics SDK, which no registry serves: the agent, with only the
 * members this app calls. It keeps the user, channel and properties it is given and records each
 * event with its values, logging it (tag DataCube); nothing is sent anywhere.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.j6;

import android.util.Log;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class b {

    static final String TAG = "DataCube";

    /** The events the agent can track by itself. */
    public enum l {
        APP_INSTALL, APP_START, APP_END, APP_CRASH
    }

    private static b agent;

    private final a config;
    private final List<l> tracked = new ArrayList<>();
    private final List<String> events = new ArrayList<>();
    private JsonObject properties = new JsonObject();
    private String user;
    private String channel;
    private String oaid;

    private b(a config) {
        this.config = config;
    }

    /** The agent for config; the static reporters record through the latest one. */
    public static b j(a config) {
        agent = new b(config);
        Log.i(TAG, "agent for " + config.appKey);
        return agent;
    }

    /** Tracks these events by itself. */
    public void f(List<l> eventTypes) {
        tracked.clear();
        tracked.addAll(eventTypes);
        Log.i(TAG, "tracking " + tracked);
    }

    /** Starts the agent: an app start, when tracked. */
    public void l() {
        if (tracked.contains(l.APP_START)) {
            add("APP_START");
        }
    }

    /** Registers a user. */
    public void n(String oaid, String uNum, String channel, String customProperties) {
        this.oaid = oaid;
        this.user = uNum;
        this.channel = channel;
        add("register", oaid, uNum, channel, customProperties);
    }

    /** Sets properties from a JSON object, kept with the ones set before. */
    public void o(String json) {
        JsonParser.parseString(json).getAsJsonObject().entrySet().forEach(e -> properties.add(e.getKey(), e.getValue()));
        Log.i(TAG, "properties " + properties);
    }

    /** A custom event. */
    public void p(String eventName, String extParams) {
        add(eventName, extParams);
    }

    /** Removes the properties named, separated by commas. */
    public void w(String keys) {
        for (String key : keys.split(",")) {
            properties.remove(key.trim());
        }
        Log.i(TAG, "properties " + properties);
    }

    /** A login. */
    public static void m(String uNum, String otherParams) {
        if (agent != null) {
            agent.user = uNum;
        }
        record("login", uNum, otherParams);
    }

    /** The first ad reporter. */
    public static void t(String unionType, String placementId, String sourceId, String adType, String adnType, String ecpm, String loadId, String isBidding) {
        record("ad.t", unionType, placementId, sourceId, adType, adnType, ecpm, loadId, isBidding);
    }

    /** The second ad reporter. */
    public static void q(String unionType, String placementId, String sourceId, String adType, String adnType, String ecpm, String loadId, String isBidding) {
        record("ad.q", unionType, placementId, sourceId, adType, adnType, ecpm, loadId, isBidding);
    }

    /** The third ad reporter. */
    public static void s(String unionType, String placementId, String sourceId, String adType, String adnType, String ecpm, String loadId, String isBidding) {
        record("ad.s", unionType, placementId, sourceId, adType, adnType, ecpm, loadId, isBidding);
    }

    /** The fourth ad reporter, with no values. */
    public static void r() {
        record("ad.r");
    }

    /** A payment. */
    public static void u(String amount, String orderId, String reason, String method) {
        record("pay", amount, orderId, reason, method);
    }

    /** A withdrawal. */
    public static void v(String amount, String orderId, String reason, String method, Integer isFirst) {
        record("withdraw", amount, orderId, reason, method, isFirst);
    }

    private static void record(String name, Object... values) {
        if (agent != null) {
            agent.add(name, values);
        }
    }

    private void add(String name, Object... values) {
        String event = name + " " + Arrays.toString(values) + " user=" + user + " channel=" + channel;
        events.add(event);
        Log.i(TAG, "event " + event);
    }
}
