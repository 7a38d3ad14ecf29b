package com.milu.sdk.milusdk.Manager;

import android.app.Activity;
import android.content.Context;

import com.milu.sdk.milusdk.interfaces.LoginErrorMsg;
import com.milu.sdk.milusdk.interfaces.LogincallBack;
import com.milu.sdk.milusdk.interfaces.OnLoginListener;
import com.milu.sdk.milusdk.interfaces.OnPaymentListener;
import com.milu.sdk.milusdk.interfaces.OnReportedDataListener;
import com.milu.sdk.milusdk.interfaces.PaymentCallbackInfo;
import com.milu.sdk.milusdk.interfaces.PaymentErrorMsg;
import com.milu.sdk.milusdk.interfaces.ReportedDataCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Maiyou channel SDK (sign-in and billing). No login UI or billing service is
 * behind it: a login answers for the account that the host side (the start example, a test) gave,
 * and a payment answers unpaid unless a test has made it pay. What it is asked is recorded.
 */
public class MaiySDKManager {
    private static MaiySDKManager instance;
    private static String account;
    private static boolean paid;

    private final Context context;
    /** What reached the SDK, in order: "showFloatView", "setRoleDates ...", "showPay ...", "recycle". */
    public final List<String> calls = new ArrayList<>();

    private MaiySDKManager(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        instance = new MaiySDKManager(context);
    }

    public static MaiySDKManager getInstance(Context context) {
        return instance;
    }

    /** The account that the login UI would sign in; null makes the login fail. */
    public static void setAccount(String username) {
        account = username;
    }

    /** For tests only: makes the next payments succeed. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public void showLogin(Activity activity, OnLoginListener listener) {
        if (account == null) {
            listener.loginError(new LoginErrorMsg(-2, "no account signed in"));
            return;
        }
        long loginTime = System.currentTimeMillis() / 1000;
        String sign = Integer.toHexString((account + loginTime + context.getPackageName()).hashCode());
        listener.loginSuccess(new LogincallBack(loginTime, sign, account));
    }

    public void showFloatView(Activity activity) {
        calls.add("showFloatView");
    }

    public void setRoleDates(String roleId, String roleName, String roleLevel, String serverId, String serverName,
                             OnReportedDataListener listener) {
        calls.add("setRoleDates " + String.join(",", roleId, roleName, roleLevel, serverId, serverName));
        listener.reporteSuccess(new ReportedDataCallback(roleId));
    }

    public void showPay(Activity activity, String roleId, String money, String serverId, String productName,
                        String productDesc, String orderId, OnPaymentListener listener) {
        calls.add("showPay " + String.join(",", roleId, money, serverId, productName, productDesc, orderId));
        if (paid) {
            listener.paymentSuccess(new PaymentCallbackInfo(orderId, Double.parseDouble(money)));
        } else {
            listener.paymentError(new PaymentErrorMsg(-1, "unpaid"));
        }
    }

    public void recycle() {
        calls.add("recycle");
    }
}
