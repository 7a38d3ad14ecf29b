package com.quicksdk;

import android.app.Activity;

import org.json.JSONObject;

/**
 * Stand-in for the channel SDK (sign-in and billing): extension function 105, the real-name check,
 * is off until the host side turns it on; it then answers with the data given, or fails without.
 */
public class Extend {
    public static final int FUNCTION_REAL_NAME = 105;
    private static final Extend INSTANCE = new Extend();

    private boolean realNameSupported;
    private JSONObject realNameData;

    public static Extend getInstance() {
        return INSTANCE;
    }

    /** supported turns function 105 on; data is its answer, null to make it fail. */
    public void setRealName(boolean supported, JSONObject data) {
        realNameSupported = supported;
        realNameData = data;
    }

    public boolean isFunctionSupported(int functionType) {
        return functionType == FUNCTION_REAL_NAME && realNameSupported;
    }

    public void callFunctionWithParamsCallBack(Activity activity, int functionType, BaseCallBack callBack) {
        if (isFunctionSupported(functionType) && realNameData != null) {
            callBack.onSuccess(realNameData);
        } else {
            callBack.onFailed("function " + functionType + " gave no answer");
        }
    }
}
