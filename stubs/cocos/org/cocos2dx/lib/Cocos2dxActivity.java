/*
 * Stand-in for the Cocos engine's activity, which can't be had here: no GL view is made, and a task
 * for the GL thread runs at once.
 */
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
    public void runOnGLThread(Runnable runnable) {
        runnable.run();
    }
}
