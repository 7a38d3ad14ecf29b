package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

/**
 * Stand-in for the channel SDK (sign-in and billing): login answers with the account that the host
 * side (the start example, a test) gave, and fails without one; role reports are recorded.
 */
public class User {
    private static final User INSTANCE = new User();

    private UserInfo account;
    public GameRoleInfo roleInfo;
    public boolean roleCreated;
    public int roleReports;

    public static User getInstance() {
        return INSTANCE;
    }

    /** The account that the channel's login UI would sign in; null makes the login fail. */
    public void setAccount(UserInfo account) {
        this.account = account;
    }

    public void login(Activity activity) {
        if (account == null) {
            QuickSDK.getInstance().loginNotifier.onFailed("-1", "no account signed in");
        } else {
            QuickSDK.getInstance().loginNotifier.onSuccess(account);
        }
    }

    public void logout(Activity activity) {
        QuickSDK.getInstance().logoutNotifier.onSuccess();
    }

    /** An account switch as the channel's own UI makes it. */
    public void switchAccount(UserInfo account) {
        this.account = account;
        QuickSDK.getInstance().switchAccountNotifier.onSuccess(account);
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreateRole) {
        this.roleInfo = roleInfo;
        this.roleCreated = isCreateRole;
        roleReports++;
    }
}
