/*
 * Stand-in for the AnyThink (TopOn) ad SDK, which can't be had here: no ad network is asked.
 * An ad of any type loads once init has been called; before that its listener hears a failure.
 */
package com.anythink.core.api;

import android.content.Context;

public class ATSDK {
    private static boolean sInitialized;

    public static void init(Context context, String appId, String appKey) {
        sInitialized = true;
    }

    /** The error a load gets before init, or null once the SDK is started. */
    public static AdError checkInit() {
        return sInitialized ? null : new AdError("2001", "ATSDK.init has not been called");
    }
}
