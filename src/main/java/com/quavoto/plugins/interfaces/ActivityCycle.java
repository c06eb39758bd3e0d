/*
 * Declares callbacks that match an Android Activity's lifecycle stages, along with new intents,
 * activity results, permission results, configuration changes and key presses. Each callback
 * receives the Context it arose in. Implementations can be registered through
 * CycleManager.addActivityCycle, and ActivityCycleAdapt supplies empty defaults.
 */
package com.quavoto.plugins.interfaces;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;

public interface ActivityCycle {
    public void onActivityCreate(Context context);
    public void onActivityStart(Context context);
    public void onActivityPause(Context context);
    public void onActivityRestart(Context context);
    public void onActivityStop(Context context);
    public void onActivityResume(Context context);
    public void onActivityDestroy(Context context);
    public void onActivityNewIntent(Context context, Intent intent);
    public void onActivityRes(Context context,int requestCode, int resultCode, Intent data);
    public void onActivityRequestPermissionsResult(Context context,int requestCode, String[] permissions, int[] grantResults);
    //监听configuration改变，比如横竖屏切换后
    public void onActivityConfigurationChanged(Context context,Configuration newConfig);
    public boolean onActivityKeyDown(Context context,int keyCode, KeyEvent e);
}
