/*
 * Launch screen that runs an optional privacy-consent step, then initialises the ad SDK and tries
 * to show one splash ad before handing off to TomatoEnter. onCreate sets up the window and layout
 * and calls showDefaultPolicyDialog. That method either goes straight to initTopon or waits for
 * the user to agree. initTopon then shows a ready ad or starts a load, guarded by a five-second
 * fallback timer on mExitHandler that showing the ad or a load error cancels. No configured ad, a
 * load failure, dismissal and the timeout all lead to jumpToMainActivity, whose hasHandleJump flag
 * lets the hand-off happen at most once.
 */
package com.quavoto.plugins;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;
import com.quavoto.plugins.callbacks.BooleanResultCB;
import com.quavoto.plugins.item.ControlItem;
import com.quavoto.plugins.item.SType;
import com.quavoto.plugins.utils.AppConfig;
import com.quavoto.plugins.utils.GlobalHandler;
import com.quavoto.plugins.utils.PropertyHelper;
import com.quavoto.plugins.utils.Tools;
import com.quavoto.privacy.IPrivacyPolicyCallback;
import com.quavoto.privacy.PrivacyPolicyHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * The activity passes itself as the listener when it creates ATSplashAd, so load, show and dismiss
 * events arrive in the callbacks below.
 */
public class SplashActivity extends Activity implements ATSplashAdListener {

    /**
     * Created only when an open-screen control item exists; otherwise it stays null, which is why
     * onDestroy checks it.
     */
    ATSplashAd splashAd;
    /**
     * Looked up in initTopon before loadAd is called, so it is already set when onAdLoaded shows
     * the ad into it.
     */
    FrameLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 允许绘制到刘海区
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            try {
                // The cutout mode is set through reflection; any failure is swallowed, and the
                // attributes are written back either way.
                lp.getClass().getField("layoutInDisplayCutoutMode").setInt(lp, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
            } catch (Exception e) {
            }
            getWindow().setAttributes(lp);
        }

        setContentView(Tools.getLayout(this,"splash_ad_show"));

        // The context is set before showDefaultPolicyDialog, which reads its config through
        // AppConfig.getContext().
        AppConfig.setContext(this);

        showDefaultPolicyDialog();
    }

    /** 初始化TopOn SDK广告 */
    private void initTopon()
    {
        // The privacy callback and SDK init happen only once consent is settled: no dialog
        // configured, earlier agreement, or agreement in the dialog.
        PluginAPI.doPrivacyCallback();
        ATSDK.init(this, PluginControlDataCenter.TopOnAppID, PluginControlDataCenter.TopOnAppKey);

        // A null item means no splash ad is configured for the open screen, so the activity waits
        // one second and then moves on without touching the ad objects.
        ControlItem controlItem = PluginControlDataCenter.findNextPushItem(Integer.MAX_VALUE,SType.OpenScreen);
        if(controlItem == null)
        {
            GlobalHandler.getInstance().waitForSeconds(1.0f,new BooleanResultCB() {
                @Override
                public void OnResult(boolean result) {
                    jumpToMainActivity();
                }
            });
            return;
        }

        // Fallback timer: if the ad neither shows nor fails within 5000 ms, the activity jumps
        // anyway. The show paths and onNoAdError cancel it with removeCallbacksAndMessages(null).
        mExitHandler = new Handler();
        mExitHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                jumpToMainActivity();
            }
        },5000L);
        String ad_id = controlItem.mUnitParam;
        container = findViewById(Tools.getId(this,"splash_ad_container"));

        // 设置屏幕方向
        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        // Orientation is locked to the sensor variant of the orientation at launch, and the
        // container is sized to the full display in pixels; an undefined orientation is treated as
        // portrait. For example, on a 1080x2340 portrait display, width is 1080 and height 2340.
        int orientation = getResources().getConfiguration().orientation;
        if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            layoutParams.width = getResources().getDisplayMetrics().widthPixels * 1;
            layoutParams.height = getResources().getDisplayMetrics().heightPixels;
        }else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            layoutParams.width = getResources().getDisplayMetrics().widthPixels;
            layoutParams.height = getResources().getDisplayMetrics().heightPixels * 1;
        }else {
            //默认竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            layoutParams.width = getResources().getDisplayMetrics().widthPixels;
            layoutParams.height = getResources().getDisplayMetrics().heightPixels * 1;
        }

        splashAd = new ATSplashAd(this, ad_id, null, this);
        Map<String, Object> localMap = new HashMap<>();
        // The same width and height go to the SDK as local extras, so the ad is requested at the
        // container's size.
        localMap.put("key_width", layoutParams.width);
        localMap.put("key_height", layoutParams.height);
        splashAd.setLocalExtra(localMap);

        // A cached ad is shown at once and the timer is cancelled. Otherwise loadAd starts a
        // request, and onAdLoaded or onNoAdError continues from there.
        if (splashAd.isAdReady()) {
            Log.i("SplashAdShowActivity", "SplashAd is ready to show.");
            splashAd.show(this, container);
            mExitHandler.removeCallbacksAndMessages(null);
        } else {
            Log.i("SplashAdShowActivity", "SplashAd isn't ready to show, start to request.");
            splashAd.loadAd();
        }

        //check whether the default config is set
        ATSplashAd.checkSplashDefaultConfigList(this, ad_id, null);
    }

    @Override
    public void onAdLoaded() {
        Log.i("SplashAdShowActivity", "onAdLoaded---------");
        splashAd.show(this, container);
        // Once the ad is on screen the timer no longer applies; only onAdDismiss moves the user
        // on.
        mExitHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onNoAdError(AdError adError) {
        Log.i("SplashAdShowActivity", "onNoAdError---------:" + adError.printStackTrace());
        // A failed load cancels the timer and leaves immediately instead of waiting out the five
        // seconds.
        mExitHandler.removeCallbacksAndMessages(null);
        jumpToMainActivity();
    }

    @Override
    public void onAdShow(ATAdInfo entity) {
        Log.i("SplashAdShowActivity", "onAdShow:\n" + entity.toString());
    }

    @Override
    public void onAdClick(ATAdInfo entity) {
        Log.i("SplashAdShowActivity", "onAdClick:\n" + entity.toString());
    }

    @Override
    public void onAdDismiss(ATAdInfo entity) {
        Log.i("SplashAdShowActivity", "onAdDismiss:\n" + entity.toString());
        // Dismissal is the normal end of a shown ad; the guard in jumpToMainActivity makes a
        // repeat call harmless.
        jumpToMainActivity();
    }

    /**
     * Set on the first hand-off and in onDestroy, so a later timer, error or dismiss callback
     * cannot start TomatoEnter a second time.
     */
    boolean hasHandleJump = false;
    /**
     * Created only in initTopon when a control item exists, so it is null on the no-ad path and
     * onDestroy checks for that.
     */
    private Handler mExitHandler;

    public void jumpToMainActivity() {
        if (!hasHandleJump) {
            hasHandleJump = true;
            Intent intent = new Intent(this, TomatoEnter.class);
            startActivity(intent);
            // Finishing removes the splash from the back stack, so Back from the game does not
            // return here.
            finish();
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (splashAd != null) {
            // Releases the splash ad and drops any pending timer post, so nothing fires against a
            // destroyed activity.
            splashAd.onDestory();
        }
        if (mExitHandler != null) {
            mExitHandler.removeCallbacksAndMessages(null);
        }
        // Marks the hand-off as done, so a callback still in flight after destruction does not
        // start TomatoEnter.
        hasHandleJump = true;
    }




    //关于弹出用户协议
    private void showDefaultPolicyDialog()
    {
        /*
        showPolicy - 是否需要显示默认隐私政策
        */
        String showPolicy = PropertyHelper.readConfig(AppConfig.getContext(),"showPolicy","0");
        // When showPolicy is unset it reads as "0", which skips consent and goes straight to the
        // SDK setup.
        if(showPolicy.equals("0"))
        {
            initTopon();
        }
        else
        {
            // On agreement, initTopon is run through executeOnMainThread because it touches views
            // and creates a Handler. On disagreement only a toast asks the user to agree, so the
            // user stays on this screen.
            PrivacyPolicyHelper.Builder policyHelper = new PrivacyPolicyHelper.Builder(this).
                    callback(new IPrivacyPolicyCallback() {
                        @Override
                        public void onUserAgree() {
                            GlobalHandler.getInstance().executeOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    initTopon();
                                }
                            });
                        }

                        @Override
                        public void onUserDisagree() {
                            Toast.makeText(SplashActivity.this,"您需要阅读并同意后才可以使用本应用",Toast.LENGTH_SHORT).show();
                        }
                    });

            PrivacyPolicyHelper privacyPolicyHelper = policyHelper.build();

            String userAgreementUrl = PropertyHelper.readConfig(AppConfig.getContext(),"userAgreementUrl","");
            String privacyPolicyUrl = PropertyHelper.readConfig(AppConfig.getContext(),"privacyPolicyUrl","");
            // Custom URLs are applied only when both are configured; if either is empty, setUrls
            // is not called.
            if(!userAgreementUrl.equals("") && !privacyPolicyUrl.equals("")) {
                privacyPolicyHelper.setUrls(userAgreementUrl,privacyPolicyUrl,"http://www.baidu.com");
            }

            // A user for whom isUserAgreePolicy already returns true skips the dialog.
            if(privacyPolicyHelper.isUserAgreePolicy())
            {
                initTopon();
            }
            else
            {
                privacyPolicyHelper.showDialog();
            }
        }

    }
}
