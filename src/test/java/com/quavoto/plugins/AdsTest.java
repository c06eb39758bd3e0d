/*
 * Robolectric tests that launch the app as Android would and check each ad type through what
 * reaches the game. They cover the consent dialog and splash ad, reward videos, interstitials, the
 * banner and the native ad. Results are read from the scripts printed to the captured output, from
 * plug-in log lines and from the container views. AppDriver does the launching, looper idling and
 * script capture, and every test ends by clearing the static plug-in state.
 */
package com.quavoto.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.quavoto.plugins.callbacks.BooleanResultCB;
import com.quavoto.plugins.utils.BannerUtil;
import com.quavoto.plugins.utils.NativeUtil;
import com.quavoto.privacy.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @After
    public void tearDown() throws Exception {
        // Restores System.out and clears static ad settings and callbacks, so no test sees
        // another's state or script capture.
        AppDriver.reset();
    }

    @Test
    public void splashAsksConsentShowsAdThenStartsGame() {
        // setup drives create, start and resume, which on a first launch shows the consent dialog.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.agree_tv).performClick();
        // Running the queued main-looper tasks lets the splash ad load and attach to its
        // container.
        AppDriver.idle();
        FrameLayout container = splash.findViewById(R.id.splash_ad_container);
        assertEquals(1, container.getChildCount());
        // No game starts while the splash ad is still on screen.
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Advancing the clock three seconds ends the splash: the ad view is removed, TomatoEnter
        // is started and the splash finishes itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, container.getChildCount());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(TomatoEnter.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Clearing the dialog record shows that a second launch, after consent was given, opens no
        // dialog and still shows a splash ad.
        ShadowDialog.reset();
        SplashActivity second = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        AppDriver.idle();
        assertEquals(1, ((FrameLayout) second.findViewById(R.id.splash_ad_container)).getChildCount());
    }

    @Test
    public void splashLeftBeforeItEndsStartsNoGame() throws Exception {
        AppDriver.reset(); // no ad settings: the splash waits a second, then starts the game
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.agree_tv).performClick();
        AppDriver.idle();
        // The activity is torn down inside the one-second wait, and the wait is then run out to
        // show that the pending start never fires.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void rewardVideoAnswersTheScript() {
        AppDriver.launchGame();
        ByteArrayOutputStream scripts = AppDriver.hearScripts();
        // Position -1 is answered true and -9, for which the settings hold no video item, false,
        // each through one cc.adCallback line.
        PluginAPI.playScreenOrVideo(-1);
        AppDriver.idle();
        PluginAPI.playScreenOrVideo(-9);
        AppDriver.idle();
        assertEquals("cc.adCallback.onResult(true)\ncc.adCallback.onResult(false)\n", scripts.toString());
    }

    @Test
    public void rewardVideoClosedEarlyOrFailingAnswersFalse() throws Exception {
        AppDriver.launchGame();
        ByteArrayOutputStream scripts = AppDriver.hearScripts();
        PluginAPI.playScreenOrVideo(-1);
        AppDriver.idle();
        // The test plays the SDK's part: the user closes the next video before the reward, then one fails to play.
        Field ads = ToponUtil.class.getDeclaredField("adsMap");
        ads.setAccessible(true);
        // The map is keyed by unit, so the b_video entry is the ad object whose listener the
        // plug-in registered.
        Object video = ((Map<?, ?>) ads.get(null)).get("b_video");
        Field listenerField = video.getClass().getDeclaredField("mListener");
        listenerField.setAccessible(true);
        ATRewardVideoListener listener = (ATRewardVideoListener) listenerField.get(video);
        ATAdInfo info = new ATAdInfo("b_video");
        // A start followed by a close with no reward answers false, and a play failure answers
        // false again, one line per event.
        listener.onRewardedVideoAdPlayStart(info);
        listener.onRewardedVideoAdClosed(info);
        listener.onRewardedVideoAdPlayFailed(new AdError("4001", "no fill"), info);
        assertEquals("cc.adCallback.onResult(true)\ncc.adCallback.onResult(false)\ncc.adCallback.onResult(false)\n", scripts.toString());
    }

    @Test
    public void rewardVideoWithoutSdkStartIsNotReady() {
        // Starting TomatoEnter directly skips the splash, so the video is never made ready and the
        // request answers false.
        AppDriver.startGame(null);
        ByteArrayOutputStream scripts = AppDriver.hearScripts();
        PluginAPI.playScreenOrVideo(-1);
        AppDriver.idle();
        assertEquals("cc.adCallback.onResult(false)\n", scripts.toString());
    }

    @Test
    public void interstitialShowsForPositivePosition() {
        AppDriver.launchGame();
        // Clearing the log keeps launch messages from satisfying the show and close checks below.
        ShadowLog.clear();
        ByteArrayOutputStream scripts = AppDriver.hearScripts();
        // A positive position asks for an interstitial, which is shown, closed and then answered
        // true.
        PluginAPI.playScreenOrVideo(1);
        AppDriver.idle();
        assertTrue(AppDriver.logged("onInterstitialAdShow:"));
        assertTrue(AppDriver.logged("onInterstitialAdClose:"));
        assertEquals("cc.adCallback.onResult(true)\n", scripts.toString());
    }

    @Test
    public void bannerSitsAtBottomAndShowsAndHides() {
        AppDriver.launchGame();
        // The banner container exists right after launch, holds the banner view, is pinned to the
        // bottom of its RelativeLayout parent and stays hidden until playBanner.
        FrameLayout container = BannerUtil.getContainer();
        assertTrue(container.getChildAt(0) instanceof ATBannerView);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container.getLayoutParams();
        assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        assertEquals(0, params.getRules()[RelativeLayout.ALIGN_PARENT_TOP]);
        assertEquals(View.GONE, container.getVisibility());

        // playBanner and hideBanner only toggle the container's visibility, and each change is
        // applied once the looper runs.
        PluginAPI.playBanner();
        AppDriver.idle();
        assertEquals(View.VISIBLE, container.getVisibility());
        PluginAPI.hideBanner();
        AppDriver.idle();
        assertEquals(View.GONE, container.getVisibility());
    }

    @Test
    public void nativeAdShowsRenderedAndHides() {
        AppDriver.launchGame();
        final List<Boolean> closed = new ArrayList<>();
        // The callback records each close result, and hiding the ad should deliver exactly one
        // true.
        PluginAPI.playNative(1, 0, 0, 300, 200, new BooleanResultCB() {
            @Override
            public void OnResult(boolean result) {
                closed.add(result);
            }
        });
        AppDriver.idle();
        ViewGroup container = NativeUtil.getNativeContainer();
        assertEquals(View.VISIBLE, container.getVisibility());
        ATNativeAdView adView = (ATNativeAdView) container.getChildAt(0);
        // The layout built by NativeDemoRender sits inside the ad view with the title text view
        // first, filled with the ad's title.
        ViewGroup rendered = (ViewGroup) adView.getChildAt(0);
        assertEquals("AD b_native", ((TextView) rendered.getChildAt(0)).getText().toString());

        PluginAPI.hideNative();
        AppDriver.idle();
        assertEquals(View.GONE, container.getVisibility());
        // Hiding both hides the container and removes the ad view from it.
        assertEquals(0, container.getChildCount());
        assertEquals("[true]", closed.toString());
    }

    @Test
    public void nativeAdWithoutItemAndCallbackAnswersFalse() throws Exception {
        // With settings cleared there is no native item, and with no callback the false result is
        // only logged under the plug-in's tag.
        AppDriver.reset();
        PluginAPI.playNative(1, 0, 0, 300, 200, null);
        AppDriver.idle();
        assertTrue(AppDriver.logged("位置:1的原生广告播放结果:false"));
    }
}
