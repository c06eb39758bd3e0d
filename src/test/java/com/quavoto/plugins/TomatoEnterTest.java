/*
 * Robolectric test of TomatoEnter's forwarding to activity cycles. A cycle registered with
 * CycleManager records each lifecycle step and permission result and claims only the volume-up
 * key. The activity is then driven through its whole life, so the recorded list shows the order in
 * which events reach the cycles. Key presses show that onKeyDown returns true only where a cycle
 * claims the key.
 */
package com.quavoto.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.KeyEvent;

import com.quavoto.plugins.interfaces.ActivityCycleAdapt;
import com.quavoto.plugins.utils.CycleManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TomatoEnterTest {

    @After
    public void tearDown() throws Exception {
        AppDriver.reset();
    }

    @Test
    public void activityCyclesHearEveryEventAndMayTakeKeys() {
        final List<String> events = new ArrayList<>();
        // The cycle is registered before the activity is built so that it hears create; it claims
        // only volume-up.
        CycleManager.addActivityCycle(new ActivityCycleAdapt() {
            @Override
            public void onActivityCreate(Context context) {
                events.add("create");
            }

            @Override
            public void onActivityStart(Context context) {
                events.add("start");
            }

            @Override
            public void onActivityResume(Context context) {
                events.add("resume");
            }

            @Override
            public void onActivityPause(Context context) {
                events.add("pause");
            }

            @Override
            public void onActivityStop(Context context) {
                events.add("stop");
            }

            @Override
            public void onActivityDestroy(Context context) {
                events.add("destroy");
            }

            @Override
            public void onActivityRequestPermissionsResult(Context context, int requestCode, String[] permissions, int[] grantResults) {
                events.add("permission " + requestCode + " " + Arrays.toString(permissions) + " " + Arrays.toString(grantResults));
            }

            @Override
            public boolean onActivityKeyDown(Context context, int keyCode, KeyEvent e) {
                return keyCode == KeyEvent.KEYCODE_VOLUME_UP;
            }
        });
        // setup drives create, start and resume, the first three recorded events.
        ActivityController<TomatoEnter> controller = Robolectric.buildActivity(TomatoEnter.class).setup();
        TomatoEnter game = controller.get();
        // Called directly, the permission result reaches the cycle with its code, names and grant
        // values unchanged.
        game.onRequestPermissionsResult(7, new String[]{"android.permission.CAMERA"}, new int[]{0});
        // Volume-up is claimed by the cycle, so onKeyDown returns true; A is claimed by none and
        // returns false.
        assertTrue(game.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertFalse(game.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        controller.pause().stop().destroy();
        // Key presses add no entries because the cycle only answers them, and teardown adds pause,
        // stop and destroy in that order.
        assertEquals("[create, start, resume, permission 7 [android.permission.CAMERA] [0], pause, stop, destroy]", events.toString());
    }
}
