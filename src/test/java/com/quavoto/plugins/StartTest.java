/*
 * Robolectric tests of application start-up. Robolectric creates TomatoApplication before each
 * test, and its onCreate runs PluginAPI.doInit, so the test channel and settings are already
 * loaded. Cycles registered later with CycleManager still hear the application's configuration and
 * terminate callbacks.
 */
package com.quavoto.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.res.Configuration;

import com.quavoto.plugins.interfaces.ApplicationCycleAdapt;
import com.quavoto.plugins.item.SType;
import com.quavoto.plugins.utils.CycleManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void tearDown() throws Exception {
        AppDriver.reset();
    }

    @Test
    public void startLoadsTheSettings() {
        assertEquals("test", PluginAPI.getChannel());
        // The start-up settings hold a video item matching -2 with unit b_video and none for -9.
        assertEquals("b_video", PluginControlDataCenter.findNextPushItem(-2, SType.Video).mUnitParam);
        assertNull(PluginControlDataCenter.findNextPushItem(-9, SType.Video));
    }

    @Test
    public void applicationForwardsToRegisteredCycles() {
        final List<String> events = new ArrayList<>();
        // Registered after start, this cycle still hears later callbacks because TomatoApplication
        // reads CycleManager's list on each one.
        CycleManager.addApplicationCycle(new ApplicationCycleAdapt() {
            @Override
            public void onApplicationConfigurationChanged(Application app, Configuration newConfig) {
                events.add("configuration");
            }

            @Override
            public void onApplicationTerminate(Application app) {
                events.add("terminate");
            }
        });
        TomatoApplication app = (TomatoApplication) RuntimeEnvironment.getApplication();
        // The callbacks are called directly and arrive in call order.
        app.onConfigurationChanged(new Configuration());
        app.onTerminate();
        assertEquals("[configuration, terminate]", events.toString());
    }
}
