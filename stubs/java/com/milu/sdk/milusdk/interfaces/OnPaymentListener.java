package com.milu.sdk.milusdk.interfaces;

/** Stand-in for the Maiyou channel SDK (sign-in and billing): the answer of a payment. */
public interface OnPaymentListener {
    void paymentSuccess(PaymentCallbackInfo info);

    void paymentError(PaymentErrorMsg errorMsg);

    void paymentClose();
}
