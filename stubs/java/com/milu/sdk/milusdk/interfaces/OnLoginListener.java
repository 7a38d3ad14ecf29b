package com.milu.sdk.milusdk.interfaces;

/** Stand-in for the Maiyou channel SDK (sign-in and billing): the answer of a login. */
public interface OnLoginListener {
    void loginSuccess(LogincallBack callBack);

    void loginError(LoginErrorMsg errorMsg);
}
