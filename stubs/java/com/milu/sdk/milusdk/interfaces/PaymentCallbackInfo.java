package com.milu.sdk.milusdk.interfaces;

/** Stand-in for the Maiyou channel SDK (sign-in and billing): a completed payment. */
public class PaymentCallbackInfo {
    public String orderId;
    public double money;

    public PaymentCallbackInfo(String orderId, double money) {
        this.orderId = orderId;
        this.money = money;
    }
}
