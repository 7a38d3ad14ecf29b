package org.cocos2dx.lua;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.os.Looper;

import com.quicksdk.Sdk;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AppActivityTest extends AppTestBase {

    @Test
    public void startPassesThePackageCheckAndSetsUpTheSdkOnceThePermissionsAreGranted() {
        Sdk.getInstance().calls.clear();
        start(false);
        assertArrayEquals(new String[]{"android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE"},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals("[onCreate, onStart, onResume]", Sdk.getInstance().calls.toString());

        shadowOf(app()).grantPermissions(PERMISSIONS);
        activity.onRequestPermissionsResult(1, PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(Sdk.getInstance().calls.contains("init ok PRODUCT_CODE_1"));
    }

    @Test
    public void aWrongDisplayNameShowsTheToastAndSchedulesTheExit() throws Exception {
        putMeta("dispalyName", "other");
        start(true);
        assertEquals("get  MBName error ", ShadowToast.getTextOfLatestToast());
        // The kill is posted back to the main looper after 3000 ms; it is dropped, never run.
        Thread.sleep(3300);
        assertTrue(!shadowOf(Looper.getMainLooper()).isIdle());
    }

    @Test
    public void aStartWithThePermissionsGrantedSetsUpTheSdkOnlyOnce() {
        Sdk.getInstance().calls.clear();
        start(true);
        activity.onRequestPermissionsResult(1, PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, Sdk.getInstance().calls.stream().filter(c -> c.startsWith("init")).count());
    }
}
