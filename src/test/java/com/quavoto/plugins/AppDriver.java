package com.quavoto.plugins;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.anythink.core.api.ATSDK;
import com.quavoto.plugins.utils.AppConfig;
import com.quavoto.plugins.utils.BannerUtil;
import com.quavoto.plugins.utils.CycleManager;
import com.quavoto.plugins.utils.GlobalHandler;
import com.quavoto.plugins.utils.NativeUtil;
import com.quavoto.privacy.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.Collection;
import java.util.Map;

/** Does the host's part: launches the app's activities as Android would and hears what reaches the game's scripts. */
public class AppDriver {
    private static final PrintStream OUT = System.out;

    /** Launches SplashActivity, agrees in the consent dialog when it shows, lets the splash ad play and starts TomatoEnter. */
    public static TomatoEnter launchGame() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        if (ShadowDialog.getLatestDialog() != null) {
            ShadowDialog.getLatestDialog().findViewById(R.id.agree_tv).performClick();
        }
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return startGame(shadowOf(splash).getNextStartedActivity());
    }

    public static TomatoEnter startGame(Intent intent) {
        TomatoEnter game = Robolectric.buildActivity(TomatoEnter.class, intent).setup().get();
        idle();
        return game;
    }

    /** Whether the plug-in logged this message. */
    public static boolean logged(String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TOMATOLOG")) {
            if (item.msg.equals(message)) {
                return true;
            }
        }
        return false;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Copies what the engine stand-ins print, the scripts that reach the game, into the returned buffer. */
    public static ByteArrayOutputStream hearScripts() {
        final ByteArrayOutputStream scripts = new ByteArrayOutputStream();
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                scripts.write(b);
                OUT.write(b);
            }
        }, true));
        return scripts;
    }

    /** Clears the plug-in's static state, which outlives a test in Robolectric's shared class loader. */
    public static void reset() throws Exception {
        System.setOut(OUT);
        for (Class<?> type : new Class<?>[]{PluginAPI.class, PluginControlDataCenter.class, ToponUtil.class, AppConfig.class,
                BannerUtil.class, NativeUtil.class, GlobalHandler.class, CycleManager.class, ATSDK.class}) {
            for (Field field : type.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) || field.getType().isPrimitive() && Modifier.isFinal(field.getModifiers())) {
                    continue;
                }
                field.setAccessible(true);
                Object value = field.get(null);
                if (value instanceof Collection) {
                    ((Collection<?>) value).clear();
                } else if (value instanceof Map) {
                    ((Map<?, ?>) value).clear();
                } else if (!Modifier.isFinal(field.getModifiers())) {
                    field.set(null, field.getType() == boolean.class ? false : field.getType().isPrimitive() ? 0 : null);
                }
            }
        }
    }
}
