package com.quicksdk;

/** Stand-in for the channel SDK (sign-in and billing): the answer of an extension function. */
public interface BaseCallBack {
    void onSuccess(Object... objects);

    void onFailed(Object... objects);
}
