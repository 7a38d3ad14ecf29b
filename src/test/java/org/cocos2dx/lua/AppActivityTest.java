/*
 * Starts AppActivity under Robolectric and checks its start-up and its life cycle. It reads the
 * call log of the channel Sdk singleton, together with Robolectric's toast and permission records.
 * The tests check that start-up asks for permissions, passes or fails the package check, and sets
 * up the channel SDK exactly once after the permission answer. They also check that each
 * life-cycle callback is forwarded to the channel SDK.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.quicksdk.Sdk;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AppActivityTest extends AppTestBase {

    @Test
    public void startPassesThePackageCheckAndSetsUpTheSdkOnceThePermissionsAreGranted() {
        // The Sdk log is a singleton shared by all tests, so it is cleared first.
        Sdk.getInstance().calls.clear();
        start(false);
        // Two permissions are requested. No toast means the package check passed, and before any
        // answer only the life-cycle calls reach the SDK.
        assertArrayEquals(new String[]{"android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE"},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals("[onCreate, onStart, onResume]", Sdk.getInstance().calls.toString());

        shadowOf(app()).grantPermissions(PERMISSIONS);
        // Answering request code 1 with both permissions granted is what brings the init call
        // carrying the product code.
        activity.onRequestPermissionsResult(1, PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(Sdk.getInstance().calls.contains("init ok PRODUCT_CODE_1"));
    }

    @Test
    public void aWrongDisplayNameShowsTheToastAndSchedulesTheExit() throws Exception {
        // Changing the display-name meta-data before the start makes the package check fail with
        // the toast.
        meta().putString("dispalyName", "other");
        start(true);
        assertEquals("get  MBName error ", ShadowToast.getTextOfLatestToast());
        // The kill is posted back to the main looper after 3000 ms; Robolectric drops it unrun.
        for (int i = 0; i < 100 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            // Polls for at most 10 s (100 × 100 ms) until the delayed message shows up on the main
            // looper.
            Thread.sleep(100);
        }
        assertFalse(shadowOf(Looper.getMainLooper()).isIdle());
    }

    private static long sdkInits() {
        return Sdk.getInstance().calls.stream().filter(c -> c.startsWith("init")).count();
    }

    @Test
    public void theSdkIsSetUpOnlyOnce() {
        Sdk.getInstance().calls.clear();
        start(true);
        // After a start with the permissions already granted, one more granted answer still gives
        // a single init.
        activity.onRequestPermissionsResult(1, PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, sdkInits());

        // An interrupted request (no results) sets the SDK up as well, once.
        Sdk.getInstance().calls.clear();
        start(false);
        // An empty answer followed by a granted one still gives one init in all.
        activity.onRequestPermissionsResult(1, PERMISSIONS, new int[0]);
        activity.onRequestPermissionsResult(1, PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, sdkInits());
    }

    @Test
    public void lifeCycleCallsReachTheChannelSdk() {
        start(true);
        Sdk.getInstance().calls.clear();
        // The controller drives the real callbacks. Restart before resume yields onRestart then
        // onStart, and onActivityResult is logged with its request code and result, -1 being
        // RESULT_OK.
        controller.pause().stop().restart().resume().newIntent(new Intent());
        activity.onActivityResult(3, Activity.RESULT_OK, null);
        controller.pause().stop().destroy();
        assertEquals("[onPause, onStop, onRestart, onStart, onResume, onNewIntent, onActivityResult 3 -1, onPause, onStop, onDestroy]",
                Sdk.getInstance().calls.toString());
    }
}
