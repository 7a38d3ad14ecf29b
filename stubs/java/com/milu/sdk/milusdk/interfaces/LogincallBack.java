package com.milu.sdk.milusdk.interfaces;

/** Stand-in for the Maiyou channel SDK (sign-in and billing): a signed-in account. */
public class LogincallBack {
    public long logintime;
    public String sign;
    public String altUsername;

    public LogincallBack(long logintime, String sign, String altUsername) {
        this.logintime = logintime;
        this.sign = sign;
        this.altUsername = altUsername;
    }
}
