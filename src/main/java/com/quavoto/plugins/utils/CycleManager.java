/*
 * Keeps static registries of activity and application lifecycle listeners in registration order,
 * with duplicates allowed. The getters return the live lists, so callers iterate over, and can
 * modify, the registries themselves.
 */
package com.quavoto.plugins.utils;

import com.quavoto.plugins.interfaces.ActivityCycle;
import com.quavoto.plugins.interfaces.ApplicationCycle;

import java.util.ArrayList;
import java.util.List;

public class CycleManager {
    private static List<ActivityCycle> activityCycles = new ArrayList<>();
    private static List<ApplicationCycle> applicationCycles = new ArrayList<>();

    public static void addActivityCycle(ActivityCycle cycle){
        activityCycles.add(cycle);
    }

    public static List<ActivityCycle> getActivityCycles(){
        return activityCycles;
    }

    public static void addApplicationCycle(ApplicationCycle cycle){
        applicationCycles.add(cycle);
    }

    public static List<ApplicationCycle> getApplicationCycles(){
        return applicationCycles;
    }
}
