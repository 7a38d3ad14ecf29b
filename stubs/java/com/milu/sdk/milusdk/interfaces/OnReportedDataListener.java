package com.milu.sdk.milusdk.interfaces;

/** Stand-in for the Maiyou channel SDK (sign-in and billing): the answer of a role report. */
public interface OnReportedDataListener {
    void reporteSuccess(ReportedDataCallback callback);

    void reporteError(ReporteErrorMsg errorMsg);
}
