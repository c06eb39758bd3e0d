/*
 * Declares callbacks for Application creation, termination, configuration change and base-context
 * attachment; implementations can be registered through CycleManager.addApplicationCycle.
 */
package com.quavoto.plugins.interfaces;

import android.app.Application;
import android.content.res.Configuration;

public interface ApplicationCycle {
    void onApplicationCreate(Application app);
    void onApplicationTerminate(Application app);
    void onApplicationConfigurationChanged(Application app,Configuration newConfig);
    void attachBaseContext(Application app);
}
