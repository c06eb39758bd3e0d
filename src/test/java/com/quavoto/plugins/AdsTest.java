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
import com.anythink.nativead.api.ATNativeAdView;
import com.quavoto.plugins.callbacks.BooleanResultCB;
import com.quavoto.plugins.utils.BannerUtil;
import com.quavoto.plugins.utils.NativeUtil;
import com.quavoto.privacy.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @After
    public void tearDown() throws Exception {
        AppDriver.reset();
    }

    @Test
    public void splashAsksConsentShowsAdThenStartsGame() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.agree_tv).performClick();
        AppDriver.idle();
        FrameLayout container = splash.findViewById(R.id.splash_ad_container);
        assertEquals(1, container.getChildCount());
        assertNull(shadowOf(splash).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, container.getChildCount());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(TomatoEnter.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        ShadowDialog.reset();
        SplashActivity second = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        AppDriver.idle();
        assertEquals(1, ((FrameLayout) second.findViewById(R.id.splash_ad_container)).getChildCount());
    }

    @Test
    public void rewardVideoAnswersTheScript() {
        AppDriver.launchGame();
        ByteArrayOutputStream scripts = AppDriver.hearScripts();
        PluginAPI.playScreenOrVideo(-1);
        AppDriver.idle();
        PluginAPI.playScreenOrVideo(-9);
        AppDriver.idle();
        assertEquals("cc.adCallback.onResult(true)\ncc.adCallback.onResult(false)\n", scripts.toString());
    }

    @Test
    public void rewardVideoWithoutSdkStartIsNotReady() {
        AppDriver.startGame(null);
        ByteArrayOutputStream scripts = AppDriver.hearScripts();
        PluginAPI.playScreenOrVideo(-1);
        AppDriver.idle();
        assertEquals("cc.adCallback.onResult(false)\n", scripts.toString());
    }

    @Test
    public void interstitialShowsForPositivePosition() {
        AppDriver.launchGame();
        ShadowLog.clear();
        PluginAPI.playScreenOrVideo(1);
        AppDriver.idle();
        assertTrue(AppDriver.logged("onInterstitialAdShow:"));
        assertTrue(AppDriver.logged("onInterstitialAdClose:"));
    }

    @Test
    public void bannerSitsAtBottomAndShowsAndHides() {
        AppDriver.launchGame();
        FrameLayout container = BannerUtil.getContainer();
        assertTrue(container.getChildAt(0) instanceof ATBannerView);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container.getLayoutParams();
        assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        assertEquals(0, params.getRules()[RelativeLayout.ALIGN_PARENT_TOP]);
        assertEquals(View.GONE, container.getVisibility());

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
        ViewGroup rendered = (ViewGroup) adView.getChildAt(0);
        assertEquals("AD b_native", ((TextView) rendered.getChildAt(0)).getText().toString());

        PluginAPI.hideNative();
        AppDriver.idle();
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(0, container.getChildCount());
        assertEquals("[true]", closed.toString());
    }
}
