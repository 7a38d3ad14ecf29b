package com.milu.sdk.milusdk.interfaces;

/** Stand-in for the Maiyou channel SDK (sign-in and billing): a role report that was taken. */
public class ReportedDataCallback {
    public String roleId;

    public ReportedDataCallback(String roleId) {
        this.roleId = roleId;
    }
}
