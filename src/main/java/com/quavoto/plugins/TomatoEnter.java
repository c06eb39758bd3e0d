/*
 * Main game activity built on the cocos2d-x AppActivity. On create it enables drawing into the
 * display cutout, points AppConfig at itself, sets up the banner, starts loading the plugin
 * control data, and then notifies every ActivityCycle registered in CycleManager. The other
 * lifecycle and result callbacks call the super implementation first and then forward the event to
 * each registered cycle in list order. Key presses work differently: the first cycle that returns
 * true from onActivityKeyDown consumes the event, and only if none does is the default handling
 * run.
 */
package com.quavoto.plugins;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.quavoto.plugins.interfaces.ActivityCycle;
import com.quavoto.plugins.utils.AppConfig;
import com.quavoto.plugins.utils.BannerUtil;
import com.quavoto.plugins.utils.CycleManager;

import org.cocos2dx.javascript.AppActivity;

public class TomatoEnter extends AppActivity {

    private final String TAG = "CycleTest";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 允许绘制到刘海区
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();

            try {
                // Same reflective cutout setting as the splash screen; a failure is ignored and
                // the window keeps its default.
                lp.getClass().getField("layoutInDisplayCutoutMode").setInt(lp, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
            }catch (Exception e) {

            }
            getWindow().setAttributes(lp);
        }


        // The shared context is switched from the finishing splash activity to this one before the
        // banner and data-center calls below read it.
        AppConfig.setContext(this);

        BannerUtil.doInit( AppConfig.bannerIsTop == 0);

        // Control-data loading starts only after the context and the banner are set up.
        PluginControlDataCenter.startLoad();

        // Cycles get onActivityCreate after all the setup above, so they can rely on AppConfig
        // already pointing at this activity.
        for (ActivityCycle activityCycle: CycleManager.getActivityCycles()) {
            activityCycle.onActivityCreate(this);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        for (ActivityCycle activityCycle: CycleManager.getActivityCycles()) {
            activityCycle.onActivityResume(this);
        }
        Log.i(TAG, "onResume: ");
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (ActivityCycle activityCycle: CycleManager.getActivityCycles()) {
            activityCycle.onActivityPause(this);
        }
        Log.i(TAG, "onPause: ");
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (ActivityCycle activityCycle: CycleManager.getActivityCycles()) {
            activityCycle.onActivityStop(this);
        }
        Log.i(TAG, "onStop: ");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (ActivityCycle activityCycle: CycleManager.getActivityCycles()) {
            activityCycle.onActivityDestroy(this);
        }
        Log.i(TAG, "onDestroy: ");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        for (ActivityCycle activityCycle: CycleManager.getActivityCycles()) {
            activityCycle.onActivityRestart(this);
        }
        Log.i(TAG, "onRestart: ");
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        for (ActivityCycle activityCycle: CycleManager.getActivityCycles()) {
            activityCycle.onActivityNewIntent(this,intent);
        }
        Log.i(TAG, "onNewIntent: ");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (ActivityCycle activityCycle: CycleManager.getActivityCycles()) {
            activityCycle.onActivityRes(this,requestCode,resultCode,data);
        }
        Log.i(TAG, "onActivityResult: ");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (ActivityCycle activityCycle: CycleManager.getActivityCycles()) {
            activityCycle.onActivityRequestPermissionsResult(this, requestCode, permissions, grantResults);
        }
        Log.i(TAG, "onRequestPermissionsResult: ");
    }


    @Override
    protected void onStart() {
        super.onStart();
        for (ActivityCycle activityCycle: CycleManager.getActivityCycles()) {
            activityCycle.onActivityStart(this);
        }
        // The context is set again on every start, so if another activity took over AppConfig's
        // context, returning here points it back to this one.
        AppConfig.setContext(this);
        Log.i(TAG, "onStart: ");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        for (ActivityCycle activityCycle: CycleManager.getActivityCycles()) {
            activityCycle.onActivityConfigurationChanged(this, newConfig);
        }
        Log.i(TAG, "onConfigurationChanged: ");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Walks the list by index and returns at the first cycle that handles the key. For
        // example, with three cycles where the second returns true, the third is never asked and
        // super.onKeyDown is skipped.
        for(int i = 0; i< CycleManager.getActivityCycles().size(); ++i)
        {
            ActivityCycle activityCycle = CycleManager.getActivityCycles().get(i);
            if(activityCycle.onActivityKeyDown(this,keyCode,event))
            {
                return true;
            }
        }
        // Reached only when no cycle consumed the key, including when the list is empty.
        return super.onKeyDown(keyCode, event);
    }
}
