package com.quicksdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the channel SDK (sign-in and billing): init answers the init notifier, success when
 * the product code and key are non-empty; the life-cycle calls record that they came.
 */
public class Sdk {
    private static final Sdk INSTANCE = new Sdk();

    /** What reached the SDK, in order: "init ok CODE", "init failed", "onResume", ... */
    public final List<String> calls = new ArrayList<>();

    public static Sdk getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity, String productCode, String productKey) {
        if (TextUtils.isEmpty(productCode) || TextUtils.isEmpty(productKey)) {
            calls.add("init failed");
            QuickSDK.getInstance().initNotifier.onFailed("-1", "product code or key is empty");
        } else {
            calls.add("init ok " + productCode);
            QuickSDK.getInstance().initNotifier.onSuccess();
        }
    }

    /** The channel's own exit dialog: confirming it answers the exit notifier. */
    public void exit(Activity activity) {
        calls.add("exit");
        new AlertDialog.Builder(activity)
                .setTitle("Exit")
                .setPositiveButton("Exit", (dialog, which) -> QuickSDK.getInstance().exitNotifier.onSuccess())
                .setNegativeButton("Cancel", null)
                .show();
    }

    public void onCreate(Activity activity) { calls.add("onCreate"); }

    public void onRestart(Activity activity) { calls.add("onRestart"); }

    public void onStart(Activity activity) { calls.add("onStart"); }

    public void onResume(Activity activity) { calls.add("onResume"); }

    public void onPause(Activity activity) { calls.add("onPause"); }

    public void onStop(Activity activity) { calls.add("onStop"); }

    public void onDestroy(Activity activity) { calls.add("onDestroy"); }

    public void onNewIntent(Intent intent) { calls.add("onNewIntent"); }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        calls.add("onActivityResult " + requestCode + " " + resultCode);
    }
}
