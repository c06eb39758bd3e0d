/*
 * Drives a LayaBox game through AppDriver and checks three things in turn: the reward video and
 * login answers appear in the captured scripts in call order, a banner becomes visible, and an
 * interstitial show is logged.
 */
package com.quavoto.plugins.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.quavoto.plugins.AppDriver;
import com.quavoto.plugins.PluginAPI;
import com.quavoto.plugins.utils.BannerUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;

/** Runs in the layabox profile, where the ConchJNI stand-in is on the class path. */
@RunWith(RobolectricTestRunner.class)
public class LayaBoxTest {

    @After
    public void tearDown() throws Exception {
        AppDriver.reset();
    }

    @Test
    public void layaBoxGameGetsItsAnswersAndAds() {
        AppDriver.launchGame();
        ByteArrayOutputStream scripts = AppDriver.hearScripts();
        LayaBoxSDK.showRewardedVideo(-1);
        AppDriver.idle();
        PluginAPI.login();
        // The video answer comes before the login answer because the calls were made in that
        // order, with an idle in between.
        assertEquals("AdsManager.ShowVideoHandler(true)\nAdsManager.loginCallback(true)\n", scripts.toString());

        LayaBoxSDK.showBanner();
        AppDriver.idle();
        assertEquals(View.VISIBLE, BannerUtil.getContainer().getVisibility());

        // Clearing the Robolectric log first means a later match can come only from lines logged
        // during the interstitial step.
        ShadowLog.clear();
        LayaBoxSDK.showInterstitial(1);
        AppDriver.idle();
        assertTrue(AppDriver.logged("onInterstitialAdShow:"));
    }
}
