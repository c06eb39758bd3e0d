/*
 * Static helper around the ad SDK's reward-video, interstitial, banner and native formats, keyed
 * by placement id. Each init method creates the ad object, stores it in adsMap under its placement
 * id, attaches a listener and starts the first load. The matching play method looks the object up,
 * shows it if it is ready, or starts a reload and reports false at once. For reward and
 * interstitial ads, the caller's BooleanResultCB is stored in adsCallback when the ad is shown and
 * is answered later from the listener, so a placement must be initialised before it is played.
 * Native ads use a single cached ad, view and renderer.
 */
package com.quavoto.plugins;

import android.app.Activity;
import android.content.Context;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.quavoto.plugins.callbacks.BooleanResultCB;
import com.quavoto.plugins.utils.AppConfig;
import com.quavoto.plugins.utils.BannerUtil;
import com.quavoto.plugins.utils.LogHelper;
import com.quavoto.plugins.utils.NativeUtil;

import java.util.HashMap;
import java.util.Map;

public class ToponUtil
{
    /**
     * Holds a different SDK type per placement id, and each play method casts to the type its init
     * stored. A second init for the same id replaces the earlier object.
     */
    private static Map<String,Object> adsMap = new HashMap<>();
    /**
     * One pending result callback per placement; a new play call overwrites it, so only the latest
     * caller is answered.
     */
    private static Map<String,BooleanResultCB> adsCallback = new HashMap<>();
    public static void initRewardVideoAd(String placementId)
    {
        final ATRewardVideoAd mRewardVideoAd = new ATRewardVideoAd(AppConfig.getContext(), placementId);
        adsMap.put(placementId,mRewardVideoAd);
        mRewardVideoAd.setAdListener(new ATRewardVideoListener() {

            // Per-listener flag: onReward sets it, each play start clears it, and the close
            // handler reads it to choose between true and false.
            boolean isSuccess = false;

            @Override
            public void onRewardedVideoAdLoaded() {
                LogHelper.printI("onRewardedVideoAdLoaded");
            }

            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                LogHelper.printI("onRewardedVideoAdFailed:" + adError.getFullErrorInfo());
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
                LogHelper.printI("onRewardedVideoAdPlayStart");
                isSuccess = false;
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {
                LogHelper.printI("onRewardedVideoAdPlayEnd");
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
                LogHelper.printI("onRewardedVideoAdPlayFailed:" + adError.getFullErrorInfo());
                // A playback failure reports false to the callback stored by playRewardVideoAd.
                adsCallback.get(placementId).OnResult(false);
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {

                LogHelper.printI("onRewardedVideoAdClosed");
                // 重新加载，准备下一个广告
                mRewardVideoAd.load();

                // The result is sent only on close: a showing that granted a reward reports true,
                // and one closed without a reward reports false. The callback is looked up by the
                // placement id reported in atAdInfo.
                if(isSuccess)
                {
                    String placementId = atAdInfo.getTopOnPlacementId();
                    adsCallback.get(placementId).OnResult(true);
                    isSuccess = false;
                }
                else
                {
                    adsCallback.get(atAdInfo.getTopOnPlacementId()).OnResult(false);
                }
            }

            @Override
            public void onReward(ATAdInfo atAdInfo) {
                LogHelper.printI("onReward");

                // Only records the reward; the caller hears about it when the ad closes.
                isSuccess = true;

            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
                LogHelper.printI("onRewardedVideoAdPlayClicked");
            }
        });
        mRewardVideoAd.load();
    }

    public static void playRewardVideoAd(String placementId,BooleanResultCB result_cb,String scenarioId)
    {
        ATRewardVideoAd rewardVideoAd = (ATRewardVideoAd)adsMap.get(placementId);
        // When the ad is not ready, a new load starts and the caller gets false at once instead of
        // waiting for that load.
        if (rewardVideoAd.isAdReady()) {
            ToponUtil.adsCallback.put(placementId,result_cb);
            // An empty scenarioId selects the show overload without a scenario.
            if(scenarioId.equals(""))
            {
                // The shared context is cast to Activity, so it has to be an activity (TomatoEnter
                // sets it) whenever an ad is shown.
                rewardVideoAd.show((Activity) AppConfig.getContext());
            }
            else
            {
                rewardVideoAd.show((Activity) AppConfig.getContext(),scenarioId);
            }
        }
        else
        {
            rewardVideoAd.load();
            result_cb.OnResult(false);
        }
    }


    public static void initScreenAd(String placementId)
    {
        final ATInterstitial mInterstitialAd = new ATInterstitial(AppConfig.getContext(), placementId);
        adsMap.put(placementId,mInterstitialAd);
        mInterstitialAd.setAdListener(new ATInterstitialListener() {

            @Override
            public void onInterstitialAdLoaded() {
                LogHelper.printI("onInterstitialAdLoaded:");
            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                LogHelper.printI("onInterstitialAdLoadFail:"+adError.getFullErrorInfo());


            }

            @Override
            public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
                LogHelper.printI("onInterstitialAdClicked:");
            }

            @Override
            public void onInterstitialAdShow(ATAdInfo atAdInfo) {
                LogHelper.printI("onInterstitialAdShow:");
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo atAdInfo) {
                LogHelper.printI("onInterstitialAdClose:");
                // 重新加载，准备下一个广告
                mInterstitialAd.load();
                // Any close counts as success for an interstitial. The callback stored by
                // playScreenAd gets true after the next load has been started.
                adsCallback.get(atAdInfo.getTopOnPlacementId()).OnResult(true);
            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {
                LogHelper.printI("onInterstitialAdVideoStart:");
            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {
                LogHelper.printI("onInterstitialAdVideoEnd:");
            }

            @Override
            public void onInterstitialAdVideoError(AdError adError) {
                LogHelper.printI("onInterstitialAdVideoError:"+adError.getFullErrorInfo());
            }
        });
        mInterstitialAd.load();
    }

    public static void playScreenAd(String placementId,BooleanResultCB result_cb,String scenarioId)
    {
        ATInterstitial interstitial = (ATInterstitial)adsMap.get(placementId);
        // Same ready-or-reload pattern as playRewardVideoAd; the callback is stored only when the
        // ad is actually shown.
        if(interstitial.isAdReady())
        {
            ToponUtil.adsCallback.put(placementId,result_cb);
            if(scenarioId.equals(""))
            {
                interstitial.show((Activity) AppConfig.getContext());
            }
            else
            {
                interstitial.show((Activity) AppConfig.getContext(),scenarioId);
            }
        }
        else
        {
            interstitial.load();
            result_cb.OnResult(false);
        }
    }

    public static void initBanner(String placementId)
    {
        final ATBannerView bannerView = new ATBannerView(AppConfig.getContext());
        adsMap.put(placementId,bannerView);
        bannerView.setPlacementId(placementId);
        // The view is handed to BannerUtil before the listener is attached and before the load
        // starts.
        BannerUtil.displayBanner(placementId,bannerView);
        bannerView.setBannerAdListener(new ATBannerListener() {
            @Override
            public void onBannerLoaded() {
                LogHelper.printI("onBannerLoaded");
                // A newly loaded banner is hidden straight away through BannerUtil; this class
                // does not show it again itself.
                BannerUtil.hide();
            }

            @Override
            public void onBannerFailed(AdError adError) {
                LogHelper.printI("onBannerFailed:" + adError.getFullErrorInfo());

            }

            @Override
            public void onBannerClicked(ATAdInfo atAdInfo) {
                LogHelper.printI("onBannerClicked");
            }

            @Override
            public void onBannerShow(ATAdInfo atAdInfo) {
                LogHelper.printI("onBannerShow");
            }

            @Override
            public void onBannerClose(ATAdInfo atAdInfo) {
                // A closed banner is cleared from BannerUtil rather than only hidden.
                BannerUtil.clear();
                LogHelper.printI("onBannerClose");
            }

            @Override
            public void onBannerAutoRefreshed(ATAdInfo atAdInfo) {
                LogHelper.printI("onBannerAutoRefreshed");
            }

            @Override
            public void onBannerAutoRefreshFail(AdError adError) {
                LogHelper.printI("onBannerAutoRefreshFail:"+adError.getFullErrorInfo());
            }
        });
        bannerView.loadAd();
    }

    /**
     * Shared across all placements: while nativeAd is non-null, playNative reuses it whatever
     * placement id is passed, so only one native ad is live at a time.
     */
    private static ATNativeAdView anyThinkNativeAdView;
    private static NativeAd nativeAd;
    private static NativeDemoRender render;
    // 将dp转为px
    public static int dip2px(float dpValue) {
        final float scale = AppConfig.getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel. For example, 10 dp at density
        // 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dpValue * scale + 0.5f);
    }


    public static void initNative(String placementId) {

        final ATNative atNatives = new ATNative(AppConfig.getContext(), placementId, new ATNativeNetworkListener() {
            @Override
            public void onNativeAdLoaded() {
                LogHelper.printI("onNativeAdLoaded");

            }

            @Override
            public void onNativeAdLoadFail(AdError adError) {
                LogHelper.printI("onNativeAdLoadFail:" + adError.getFullErrorInfo());
            }
        });
        adsMap.put(placementId,atNatives);

        // The requested size is the screen width minus 10 dp on each side, by 340 dp minus the
        // same padding twice. For example, at density 3 on a 1080 px screen, padding is 30 px,
        // width is 1080 - 60 = 1020, and height is 1020 - 60 = 960.
        int padding = dip2px(10);
        int screenWidth = AppConfig.getContext().getResources().getDisplayMetrics().widthPixels;
        int adViewWidth = screenWidth - padding * 2;
        int adViewHeight = dip2px(340);
        adViewHeight  -= padding*2;
        LogHelper.printI("adViewWidth:"+adViewWidth+" , adViewHeight:"+adViewHeight);



        Map<String, Object> localExtra = new HashMap<>();
        localExtra.put("key_width", adViewWidth);
        localExtra.put("key_height", adViewHeight);


        //穿山甲渲染尺寸，单位 px
        localExtra.put("tt_image_height", 0);
        localExtra.put("gdtad_height", -2);
        // The extras are set before makeAdRequest so the first request already carries the size.
        atNatives.setLocalExtra(localExtra);
        atNatives.makeAdRequest();


    }


    public static  void playNative(String placementId,NativeUtil.DisplayInfo displayInfo,BooleanResultCB result)
    {
        final ATNative atNatives =   (ATNative)adsMap.get(placementId);

        // A cached ad is reused. Only when none is cached is one taken from the loader; if that is
        // empty too, another request starts and the caller gets false.
        if(nativeAd == null)
        {
            NativeAd ad = atNatives.getNativeAd();
            if(ad == null)
            {
                atNatives.makeAdRequest();
                result.OnResult(false);
                return;
            }
            nativeAd = ad;
        }

        LogHelper.printI("playNative -> " + nativeAd);

        Context context = AppConfig.getContext();

        // The single view is reused: its previous content is cleared, or the view is created on
        // first use.
        if(anyThinkNativeAdView != null)
        {
            anyThinkNativeAdView.removeAllViews();
        }
        else
        {
            anyThinkNativeAdView = new ATNativeAdView(context);
        }
        LogHelper.printI("anyThinkNativeAdView -> " + anyThinkNativeAdView.getParent());
        // The view is handed to NativeUtil.showNative only while it has no parent, so an attached
        // view is not added twice. On that path this method never calls result.
        if(anyThinkNativeAdView.getParent()  == null)
        {
            NativeUtil.showNative(anyThinkNativeAdView,displayInfo,result);
        }

        nativeAd.setNativeEventListener(new ATNativeEventListener() {
            @Override
            public void onAdImpressed(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
                LogHelper.printI("native ad onAdImpressed: " + atAdInfo.toString());
                // Each impression requests the next ad from the loader. A later playNative picks
                // it up only after hideNative(true) has cleared the cached one.
                atNatives.makeAdRequest();
            }

            @Override
            public void onAdClicked(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
                LogHelper.printI("native ad onAdClicked: " + atAdInfo.toString());
            }

            @Override
            public void onAdVideoStart(ATNativeAdView atNativeAdView) {
                LogHelper.printI("native ad onAdVideoStart");
            }

            @Override
            public void onAdVideoEnd(ATNativeAdView atNativeAdView) {
                LogHelper.printI("native ad onAdVideoEnd");
            }

            @Override
            public void onAdVideoProgress(ATNativeAdView atNativeAdView, int i) {
                LogHelper.printI("native ad onAdVideoProgress:" + i);
            }
        });

        nativeAd.setDislikeCallbackListener(new ATNativeDislikeListener() {
            @Override
            public void onAdCloseButtonClick(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
                LogHelper.printI("native ad onAdCloseButtonClick");

                // The dislike button hides and destroys the cached ad, so the next playNative
                // takes a fresh one from the loader.
                hideNative(true);
            }
        });

        // The renderer is created once and reused. renderAdView fills the view before prepare is
        // given the renderer's click view.
        if (render == null) {
            render = new NativeDemoRender(context);
        }
        nativeAd.renderAdView(anyThinkNativeAdView, render);
        nativeAd.prepare(anyThinkNativeAdView, render.getClickView(), null);



    }

    public static void hideNative(boolean destroyNativeAd)
    {
        // NativeUtil.hide runs in both cases. With destroyNativeAd false the cached ad is kept,
        // and the next playNative shows it again.
        NativeUtil.hide(destroyNativeAd);

        if(nativeAd != null && destroyNativeAd)
        {
            nativeAd.destory();
            nativeAd = null;
        }
    }

}
