package com.quicksdk.notifier;

/** Stand-in for the channel SDK (sign-in and billing): the notifier its logout result goes to. */
public interface LogoutNotifier {
    void onSuccess();

    void onFailed(String code, String msg);
}
