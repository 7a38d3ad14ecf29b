package com.quicksdk.notifier;

/** Stand-in for the channel SDK (sign-in and billing): the notifier its init result goes to. */
public interface InitNotifier {
    void onSuccess();

    void onFailed(String code, String msg);
}
