/*
 * Robolectric tests of the calls a game's scripts make on PluginAPI, each checked through the
 * script lines printed back or through what a channel hears. TestChannel stands in for a channel
 * plug-in: it is added to PluginAPI.channelList, answers logins and binds with a settable text and
 * records every call in heard. setUp starts TomatoEnter directly and only then captures output, so
 * launch output stays out of the buffer. Dialogs, intents, vibration and process kills are read
 * back from Robolectric shadows.
 */
package com.quavoto.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Process;
import android.os.Vibrator;

import com.quavoto.plugins.callbacks.StringResultCB;
import com.quavoto.plugins.interfaces.ChannelAdapt;
import com.quavoto.plugins.platform.CocosSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PluginApiTest {
    private TomatoEnter game;
    private ByteArrayOutputStream scripts;
    /**
     * Every call the test channel receives, in order, so a test can check which channel methods
     * ran and how often.
     */
    private final List<String> heard = new ArrayList<>();

    /** A channel plug-in that answers logins and binds with a set text and records what it is told. */
    private class TestChannel extends ChannelAdapt {
        /**
         * Text handed to every login and bind callback; tests change it between calls to steer
         * success or failure.
         */
        String answer;

        @Override
        public boolean login(Context app, StringResultCB result) {
            heard.add("login");
            result.OnResult(answer);
            return true;
        }

        @Override
        public boolean bind(String method, StringResultCB result) {
            result.OnResult(answer);
            return true;
        }

        @Override
        public void privacyCallback(Context activity) {
            // Records whether the plug-in passed the running game activity rather than some other
            // context.
            heard.add("privacy " + (activity == game));
        }

        @Override
        public void sendEvent(Context context, String action, Object info) {
            heard.add(action + " " + info);
        }

        @Override
        public void exit() {
            heard.add("exit");
        }
    }

    private TestChannel addChannel(String answer) {
        TestChannel channel = new TestChannel();
        channel.answer = answer;
        PluginAPI.channelList.add(channel);
        return channel;
    }

    @Before
    public void setUp() {
        // The game starts without the splash, so any ad settings come only from the start-up
        // config.
        game = AppDriver.startGame(null);
        scripts = AppDriver.hearScripts();
    }

    @After
    public void tearDown() throws Exception {
        AppDriver.reset();
    }

    @Test
    public void loginAnswersTrueWithoutChannelFalseOnEmptyAnswer() {
        // With no channel registered, login answers true; once a channel answers an empty text, it
        // answers false.
        PluginAPI.login();
        addChannel("");
        PluginAPI.login();
        assertEquals("cc.loginCallback.onResult(true)\ncc.loginCallback.onResult(false)\n", scripts.toString());
    }

    @Test
    public void loginWithInfoPassesTokenOrOffersRetry() {
        TestChannel channel = addChannel("token-1");
        // A non-empty answer reaches the script as a quoted string argument.
        PluginAPI.loginWithInfo();
        assertEquals("cc.loginWithInfo.onResult(\"token-1\")\n", scripts.toString());

        // An empty answer instead opens a retry dialog titled 登录失败, and its positive button logs
        // in again, so three logins are heard: token-1, the empty answer and the retry that yields
        // token-2.
        channel.answer = "";
        PluginAPI.loginWithInfo();
        AppDriver.idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("登录失败", shadowOf(dialog).getTitle().toString());
        channel.answer = "token-2";
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
        assertEquals("[login, login, login]", heard.toString());
        assertTrue(scripts.toString().endsWith("cc.loginWithInfo.onResult(\"token-2\")\n"));
    }

    @Test
    public void bindAnswersNoBindOrEscapedChannelAnswer() {
        // Without a channel, bind answers the text no bind; with one, the channel's answer is
        // passed on escaped.
        PluginAPI.bind("wechat");
        addChannel("{\"id\":\"7\\\"a\"}");
        PluginAPI.bind("wechat");
        assertEquals("cc.bindCallback.onResult(\"no bind\")\ncc.bindCallback.onResult(\"{\\\"id\\\":\\\"7\\\\\\\"a\\\"}\")\n", scripts.toString());
    }

    @Test
    public void scriptsGetQuotesAndBackslashesEscaped() {
        // The same JSON goes through three script callbacks, and in each one every quote and
        // backslash gains a leading backslash so the text stays one string literal: 7\"a becomes
        // 7\\\"a.
        addChannel("{\"id\":\"7\\\"a\"}");
        PluginAPI.loginWithInfo();
        new CocosSDK().payInfoCallback("{\"id\":\"7\\\"a\"}");
        new CocosSDK().nativeCallback("{\"id\":\"7\\\"a\"}");
        assertEquals("cc.loginWithInfo.onResult(\"{\\\"id\\\":\\\"7\\\\\\\"a\\\"}\")\n"
                + "cc.payInfoCallback.onResult(\"{\\\"id\\\":\\\"7\\\\\\\"a\\\"}\")\n"
                + "cc.nativeCallback.onResult(\"{\\\"id\\\":\\\"7\\\\\\\"a\\\"}\")\n", scripts.toString());
    }

    @Test
    public void eventsAndPrivacyReachEveryChannel() {
        addChannel("");
        // The info text reaches channels parsed, printing as {level=3}, and an event without info
        // passes null.
        PluginAPI.sendEvent("level_up", "{\"level\":3}");
        PluginAPI.sendEvent("start");
        AppDriver.idle();
        // The privacy callback goes to each channel with the running game activity.
        PluginAPI.doPrivacyCallback();
        assertEquals("[level_up {level=3}, start null, privacy true]", heard.toString());
    }

    @Test
    public void exitDialogCancelsOrExits() {
        addChannel("");
        // The dialog is titled 退出游戏; its negative button only closes it, while the positive one
        // calls each channel's exit and then kills the process.
        PluginAPI.exitGame();
        AppDriver.idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("退出游戏", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppDriver.idle();
        assertFalse(dialog.isShowing());
        assertTrue(heard.isEmpty());

        PluginAPI.exitGame();
        AppDriver.idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
        assertEquals("[exit]", heard.toString());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void vibratesForTheGivenTime() {
        // The duration is passed to the system vibrator unchanged, in milliseconds.
        PluginAPI.vibrate(300);
        assertEquals(300, shadowOf((Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void protocolsOpenInBrowser() {
        // Each call starts a view intent for its page in a browser; the showUserProtocol intent is
        // held in privacy and the showTomatoProtocol intent in user, matching the pages asserted
        // below.
        PluginAPI.showUserProtocol();
        AppDriver.idle();
        Intent privacy = shadowOf(game).getNextStartedActivity();
        PluginAPI.showTomatoProtocol();
        AppDriver.idle();
        Intent user = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("http://www.policy-site.example/privacy_agreement.html", privacy.getDataString());
        assertEquals("http://www.policy-site.example/privacy_site.html", user.getDataString());
    }

    @Test
    public void uidStaysTheSame() {
        // Two calls give the same id, so the uid does not change between calls.
        assertEquals(PluginAPI.getUid(), PluginAPI.getUid());
    }
}
