package com.milu.sdk.milusdk.interfaces;

/** Stand-in for the Maiyou channel SDK (sign-in and billing): why a call failed. */
public class LoginErrorMsg {
    public int code;
    public String msg;

    public LoginErrorMsg(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
