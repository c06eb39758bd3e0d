/*
 * Fans the application's lifecycle callbacks out to every ApplicationCycle held by CycleManager,
 * each time after the platform's super method. onCreate also runs PluginAPI.doInit before the
 * cycles hear onApplicationCreate, so those cycles see the plug-in already started. The list is
 * read anew on each callback, so a cycle added later still hears later events.
 */
package com.quavoto.plugins;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.quavoto.plugins.interfaces.ApplicationCycle;
import com.quavoto.plugins.utils.CycleManager;

public class TomatoApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        for (ApplicationCycle applicationCycle: CycleManager.getApplicationCycles()) {
            // Cycles get the application itself, whose base context super has just attached,
            // rather than the raw base.
            applicationCycle.attachBaseContext(this);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        PluginAPI.doInit(this);
        for (ApplicationCycle applicationCycle: CycleManager.getApplicationCycles()) {
            applicationCycle.onApplicationCreate(this);
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        for (ApplicationCycle applicationCycle: CycleManager.getApplicationCycles()) {
            applicationCycle.onApplicationTerminate(this);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        for (ApplicationCycle applicationCycle: CycleManager.getApplicationCycles()) {
            applicationCycle.onApplicationConfigurationChanged(this, newConfig);
        }
    }
}
