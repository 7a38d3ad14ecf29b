package org.cocos2dx.tools;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the application's meta-data from the manifest. init must run first: it keeps the activity
 * whose package is read.
 */
public class HashTools {
    private static Activity activity;

    public static void init(Activity act) {
        activity = act;
    }

    private static Bundle metaData() {
        try {
            Bundle bundle = activity.getPackageManager()
                    .getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return bundle == null ? new Bundle() : bundle;
        } catch (PackageManager.NameNotFoundException e) {
            return new Bundle();
        }
    }

    /**
     * The value as text, or null when the key is absent.
     */
    public static String getMetaKeyData(String key) {
        Object value = metaData().get(key);
        return value == null ? null : value.toString();
    }

    public static String getMBName() {
        return getMetaKeyData("MBName");
    }

    /**
     * 1 turns on real-name checking and the OPPO answer; 0 when absent.
     */
    public static int pIsOppo() {
        return metaData().getInt("pIsOppo", 0);
    }
}
