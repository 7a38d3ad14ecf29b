package com.milu.sdk.milusdk.interfaces;

/** Stand-in for the Maiyou channel SDK (sign-in and billing): why a role report failed. */
public class ReporteErrorMsg {
}
