package com.bzsuper.sdk;

/** Stand-in for the aggregator SDK: a plug-in's hooks into the activity's life cycle, empty by default. */
public class ActivityCallbackAdapter {
    public void onDestroy() {
    }

    public void onStop() {
    }

    public void onResume() {
    }
}
