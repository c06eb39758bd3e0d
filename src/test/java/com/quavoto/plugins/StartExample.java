package com.quavoto.plugins;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the app under Robolectric as Android would, then calls PluginAPI as a Cocos
 * game's scripts do, printing each call and the scripts the game gets back.
 * Run with: mvn -q test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    private static void call(String name, Runnable call) {
        System.out.println("> PluginAPI." + name);
        call.run();
        AppDriver.idle();
    }

    @Test
    public void start() {
        AppDriver.launchGame();
        System.out.println("> PluginAPI.getChannel() = " + PluginAPI.getChannel());
        call("login()", PluginAPI::login);
        call("loginWithInfo()", PluginAPI::loginWithInfo);
        call("playScreenOrVideo(-1)", () -> PluginAPI.playScreenOrVideo(-1));
        call("playScreenOrVideo(1)", () -> PluginAPI.playScreenOrVideo(1));
        call("playBanner()", PluginAPI::playBanner);
        call("hideBanner()", PluginAPI::hideBanner);
        call("playNative(1, 0, 0, 300, 200)", () -> PluginAPI.playNative(1, 0, 0, 300, 200));
        call("hideNative()", PluginAPI::hideNative);
        call("bind(\"wechat\")", () -> PluginAPI.bind("wechat"));
        call("sendEvent(\"level_up\", \"{\\\"level\\\":3}\")", () -> PluginAPI.sendEvent("level_up", "{\"level\":3}"));
        System.out.println("> PluginAPI.getUid() = " + PluginAPI.getUid());
    }
}
