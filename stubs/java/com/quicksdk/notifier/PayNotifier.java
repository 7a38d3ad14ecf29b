package com.quicksdk.notifier;

/** Stand-in for the channel SDK (sign-in and billing): the notifier its payment result goes to. */
public interface PayNotifier {
    void onSuccess(String cpOrderID, String sku, String extrasParams);

    void onFailed(String cpOrderID, String code, String msg);

    void onCancel(String cpOrderID);
}
