/*
 * Stand-in for the Flutter side, and the start: runs MainActivity under Robolectric and plays the
 * Dart side from a file of JSON lines (-Dcalls=FILE), printing each reply, each message sent to
 * Flutter, each started activity or intent and the log. The tests drive the app through it too.
 * Compiled with the test sources; a plain `mvn test` does not run it.
 */
package com.lorrano.wadt23;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.umeng.umlink.MobclickLink;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.util.DataSource;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.common.StringCodec;
import io.flutter.plugin.platform.PlatformView;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FlutterHost {

    /** What the steps printed, a line each. */
    public final List<String> out = new ArrayList<>();
    /** The messages sent on android_call_flutter_channel. */
    public final List<JsonObject> toFlutter = new ArrayList<>();
    public final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    public ActivityController<MainActivity> main;
    private final Map<Integer, PlatformView> views = new HashMap<>();
    private boolean echo;
    private volatile String current;

    @Test
    @SuppressWarnings("removal")
    public void run() throws Exception {
        String calls = System.getProperty("calls", "");
        if (calls.isEmpty()) {
            return;
        }
        echo = true;
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        // restartApp ends the process: say so, with the restart it asked for, before the exit
        // begins (a shutdown hook races the test runner's own, which sends the last output).
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                if (current != null) {
                    Intent next = shadowOf(app).peekNextStartedActivity();
                    if (next != null) {
                        System.out.println("started " + next.getComponent().getClassName() + " (flags " + Integer.toHexString(next.getFlags()) + ")");
                    }
                    System.out.println("exit: the app ended the process during " + current);
                }
            }
        });
        start();
        for (String line : Files.readAllLines(Paths.get(calls), StandardCharsets.UTF_8)) {
            if (!line.isBlank()) {
                step(line);
            }
        }
    }

    /** Gives Robolectric's device what every real device has and the app's calls need. */
    private static void setUpDevice() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), capabilities);
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // The media player accepts the app's sounds (res/raw), as a device plays them.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> {
            for (java.lang.reflect.Field sound : R.raw.class.getFields()) {
                try {
                    if (DataSource.toDataSource("android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/" + sound.getInt(null)).equals(dataSource)) {
                        return new ShadowMediaPlayer.MediaInfo(200, 0);
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
            return null;
        });
    }

    /** Launches MainActivity through MyApp and listens on the channel to Flutter. */
    public FlutterHost start() {
        setUpDevice();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        activities.add(main);
        dart().setMessageHandler("android_call_flutter_channel", (message, reply) -> {
            String text = StringCodec.INSTANCE.decodeMessage(message);
            toFlutter.add(JsonParser.parseString(text).getAsJsonObject());
            print("to flutter: " + text);
            reply.reply(null);
        });
        return this;
    }

    private BinaryMessenger dart() {
        return engine().getDartExecutor().getDartMessenger();
    }

    private FlutterEngine engine() {
        return main.get().getFlutterEngine();
    }

    public Activity front() {
        return activities.get(activities.size() - 1).get();
    }

    /** Runs one step (a line of the calls file) and returns what it printed. */
    public String step(String line) throws InterruptedException {
        int from = out.size();
        current = line;
        JsonObject step = JsonParser.parseString(line).getAsJsonObject();
        if (step.has("call")) {
            call(step.get("call").getAsString(), step.get("args"));
        } else if (step.has("view")) {
            JsonElement args = step.get("args");
            PlatformView view = engine().getPlatformViewsController().create(step.get("view").getAsString(), step.get("id").getAsInt(),
                    args == null ? null : StandardMessageCodec.INSTANCE.encodeMessage(args.isJsonPrimitive() ? args.getAsString() : args));
            views.put(step.get("id").getAsInt(), view);
            // Fills the whole activity content, whereas Flutter sizes and places a platform view
            // as the Dart layout says.
            main.get().addContentView(view.getView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else if (step.has("dispose")) {
            int id = step.get("dispose").getAsInt();
            View view = views.remove(id).getView();
            engine().getPlatformViewsController().dispose(id);
            ((ViewGroup) view.getParent()).removeView(view);
        } else if (step.has("tap")) {
            JsonElement target = step.get("tap");
            View root = target.isJsonPrimitive() && target.getAsJsonPrimitive().isString()
                    ? front().findViewById(android.R.id.content) : views.get(target.getAsInt()).getView();
            View clickable = firstClickable(root);
            if (clickable != null) {
                clickable.performClick();
            }
        } else if (step.has("installLink")) {
            MobclickLink.setInstallLink(Uri.parse(step.get("installLink").getAsString()));
        } else if (step.has("intent")) {
            main.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(step.get("intent").getAsString())));
        } else if (step.has("back")) {
            front().onBackPressed();
        } else if (step.has("idle")) {
            idle(step.get("idle").getAsLong());
        }
        settle();
        current = null;
        return String.join("\n", out.subList(from, out.size()));
    }

    private void call(String method, JsonElement args) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("method", method);
        envelope.add("args", args);
        boolean[] replied = {false};
        dart().send("flutter_call_android_channel", StringCodec.INSTANCE.encodeMessage(envelope.toString()), reply -> {
            replied[0] = true;
            List<?> value = (List<?>) StandardMessageCodec.INSTANCE.decodeMessage(reply);
            if (value == null) {
                print("reply " + method + ": notImplemented");
            } else if (value.size() == 1) {
                print("reply " + method + ": success " + value.get(0));
            } else {
                print("reply " + method + ": error " + value.get(0) + " " + value.get(1));
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        if (!replied[0]) {
            print("reply " + method + ": none");
        }
    }

    /** The main looper runs for ms, and background threads get that long in real time. */
    public void idle(long ms) throws InterruptedException {
        for (long left = ms; left > 0; left -= 50) {
            Thread.sleep(Math.min(50, left));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(50, left)));
            settle();
        }
    }

    /** Runs what is due, launches what was started and ends what finished. */
    private void settle() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            ComponentName component = intent.getComponent();
            if (component == null || !component.getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                print("intent " + intent.getAction() + " " + intent.getData() + " " + intent.getExtras());
            } else if (component.getClassName().equals(MainActivity.class.getName())) {
                print("started " + component.getClassName());
                main.newIntent(intent);
            } else {
                print("started " + component.getClassName());
                try {
                    activities.add(Robolectric.buildActivity(Class.forName(component.getClassName()).asSubclass(Activity.class), intent).setup());
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (int i = activities.size() - 1; i > 0; i--) {
            if (activities.get(i).get().isFinishing()) {
                activities.remove(i).pause().stop().destroy();
                activities.get(activities.size() - 1).resume();
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }

    private static View firstClickable(View view) {
        if (view.isClickable()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = firstClickable(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void print(String line) {
        out.add(line);
        if (echo) {
            System.out.println(line);
        }
    }
}
