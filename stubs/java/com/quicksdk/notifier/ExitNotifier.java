package com.quicksdk.notifier;

/** Stand-in for the channel SDK (sign-in and billing): the notifier its exit result goes to. */
public interface ExitNotifier {
    void onSuccess();

    void onFailed(String code, String msg);
}
