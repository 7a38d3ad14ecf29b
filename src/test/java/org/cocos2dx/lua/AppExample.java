package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;

import com.quicksdk.Sdk;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: launches AppActivity under Robolectric as Android does, answers the permission request
 * as a user granting it would, and prints what started. Run it with mvn -q test -Dtest=AppExample.
 */
public class AppExample extends AppTestBase {

    @Test
    public void run() {
        start(false);
        System.out.println("AppActivity started; permissions asked for: "
                + String.join(", ", shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        System.out.println("package check: " + (ShadowToast.getTextOfLatestToast() == null ? "passed" : "failed, the app exits"));
        shadowOf(app()).grantPermissions(PERMISSIONS);
        activity.onRequestPermissionsResult(1, PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        System.out.println("the user granted them; channel SDK received: " + Sdk.getInstance().calls);
    }
}
