/*
 * Gives empty implementations of all four ApplicationCycle callbacks, so a subclass overrides only
 * the ones it needs.
 */
package com.quavoto.plugins.interfaces;

import android.app.Application;
import android.content.res.Configuration;

public class ApplicationCycleAdapt implements ApplicationCycle{
    @Override
    public void onApplicationCreate(Application app) {

    }

    @Override
    public void onApplicationTerminate(Application app) {

    }

    @Override
    public void onApplicationConfigurationChanged(Application app, Configuration newConfig) {

    }

    @Override
    public void attachBaseContext(Application app) {

    }
}
