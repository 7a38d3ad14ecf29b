package com.bzsuper.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the aggregator SDK that loads channel plug-ins such as MaiyouSDK. Its host side (the
 * start example, a test) hands it the activity and passes on the activity's onResume, onStop and
 * onDestroy; what the plug-in reports is recorded.
 */
public class BzSDK {
    private static final BzSDK INSTANCE = new BzSDK();

    private Activity context;
    private ActivityCallbackAdapter activityCallback = new ActivityCallbackAdapter();
    /** What the plug-in reported, in order: "onResult 1 init success", "onLoginResult {...}", "onLogout". */
    public final List<String> results = new ArrayList<>();

    public static BzSDK getInstance() {
        return INSTANCE;
    }

    public void setContext(Activity activity) {
        context = activity;
    }

    public Activity getContext() {
        return context;
    }

    public void runOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public void setActivityCallback(ActivityCallbackAdapter callback) {
        activityCallback = callback;
    }

    public void onResume() {
        activityCallback.onResume();
    }

    public void onStop() {
        activityCallback.onStop();
    }

    public void onDestroy() {
        activityCallback.onDestroy();
    }

    public void onResult(int code, String msg) {
        results.add("onResult " + code + " " + msg);
    }

    public void onLoginResult(String data) {
        results.add("onLoginResult " + data);
    }

    public void onLogout() {
        results.add("onLogout");
    }
}
