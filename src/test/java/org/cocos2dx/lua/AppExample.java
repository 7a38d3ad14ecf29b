/*
 * A single test that prints rather than asserts. It runs one session in order, so each step sees
 * the state that earlier steps left in the shared singletons User, Payment, Sdk, BzSDK and
 * MaiySDKManager. What reached Lua is read from the bridge's call list, and seen marks how far
 * printLua has printed, so each job prints only its own new values. The Wi-Fi address and a
 * leftover crash log are prepared before start(false), so start-up already sees them.
 */
package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;

import com.bzsuper.sdk.BzSDK;
import com.bzsuper.sdk.SDKParams;
import com.ixdevel.sdk.utils.PayParams;
import com.ixdevel.sdk.utils.UserExtraData;
import com.milu.sdk.milusdk.Manager.MaiySDKManager;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.UserInfo;
import com.u8.sdk.MaiyouSDK;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.tools.CrashHandler;
import org.cocos2dx.tools.QJson;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/**
 * The start: launches AppActivity under Robolectric as Android does, answers the permission request
 * as a user granting it would, prints what started, then plays the Lua scripts' part: it calls each
 * job once and prints what came back to Lua and what the channel received, and then the aggregator
 * SDK's part: it drives the Maiyou channel plug-in and prints what the aggregator received.
 * Run it with: LANG=C.UTF-8 mvn -q test -Dtest=AppExample
 */
public class AppExample extends AppTestBase {
    private int seen;

    /** Prints the values that reached Lua since the last call. */
    private void printLua(String job) {
        // lua() drains the main looper first, so values the job posted are in the list before it
        // is read.
        lua();
        for (; seen < Cocos2dxLuaJavaBridge.calls.size(); seen++) {
            System.out.println(job + ": Lua got " + Cocos2dxLuaJavaBridge.calls.get(seen));
        }
    }

    @Test
    public void run() throws Exception {
        joinWifi("3c:5a:b4:01:02:03", "192.168.1.23");
        // A crash in the last run left its log and flag (CrashHandler.setCrashFlg): this start sends them.
        File crashLog = new File(app().getFilesDir(), "crash/AllLogs.log");
        // The flag file AllLogsflg.log beside the log marks it as unsent; both go under
        // files/crash before the start.
        crashLog.getParentFile().mkdirs();
        Files.write(crashLog.toPath(), "E/AndroidRuntime: FATAL EXCEPTION: GLThread".getBytes());
        Files.write(new File(crashLog.getParentFile(), "AllLogsflg.log").toPath(), "flg".getBytes());
        start(false);
        // The upload runs in the background: this waits up to 5 s (50 × 100 ms) for the log to be
        // deleted, which is what counts as delivered.
        for (int i = 0; i < 50 && crashLog.exists(); i++) {
            Thread.sleep(100);
        }
        System.out.println("crash report of the last run: " + (crashLog.exists()
                ? "not delivered to " + CrashHandler.url + " (is the upload server running?)"
                : "sent to " + CrashHandler.url + ", log deleted"));
        System.out.println("AppActivity started; permissions asked for: "
                + String.join(", ", shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        // The package check is judged only by whether a toast was shown.
        System.out.println("package check: " + (ShadowToast.getTextOfLatestToast() == null ? "passed" : "failed, the app exits"));
        // Granting the permissions and answering request code 1 is what lets the channel SDK be
        // set up.
        shadowOf(app()).grantPermissions(PERMISSIONS);
        activity.onRequestPermissionsResult(1, PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        System.out.println("the user granted them; channel SDK received: " + Sdk.getInstance().calls);

        // What Lua does, in the order a game session does it.
        User.getInstance().setAccount(new UserInfo("10001", "player1", "token-abc"));
        // Each job answers on the handler id it was given. The account switch made in the channel
        // answers on the logout handler, 2, that was set just before it.
        ThirdSdk.doLogin(1);
        printLua("log in");
        ThirdSdk.setLogoutHandler(2);
        User.getInstance().switchAccount(new UserInfo("10002", "player2", "token-def"));
        printLua("account switch made in the channel");
        ThirdSdk.doLogout(2);
        printLua("log out");

        // dataType 1 is the role-creation report, which user.roleCreated shows below.
        ThirdSdk.doSubmitExtraData("{\"dataType\":1,\"serverID\":3,\"serverName\":\"S3\",\"roleName\":\"Hero\","
                + "\"roleID\":\"r-77\",\"roleLevel\":1,\"moneyNum\":0}");
        printLua("role data");
        User user = User.getInstance();
        System.out.println("role data: channel got role " + user.roleInfo.gameRoleID + " on server " + user.roleInfo.serverID
                + " (created: " + user.roleCreated + ")");

        // The price 6 arrives in the channel order as amount 6.0 with count 1, and orderID becomes
        // cpOrderID.
        ThirdSdk.doPay("{\"productID\":\"gem60\",\"productName\":\"60 gems\",\"productDesc\":\"a bag of gems\",\"price\":6,"
                + "\"serverID\":\"3\",\"serverName\":\"S3\",\"roleID\":\"r-77\",\"roleName\":\"Hero\",\"roleLevel\":1,"
                + "\"orderID\":\"order-0001\"}", 3);
        printLua("pay");
        Payment pay = Payment.getInstance();
        System.out.println("pay: channel got order " + pay.orderInfo.cpOrderID + ", " + pay.orderInfo.goodsName + " x"
                + pay.orderInfo.count + " for " + pay.orderInfo.amount + ", role " + pay.roleInfo.gameRoleName
                + " (the stand-in answers unpaid)");

        // The brand answer depends on the pIsOppo meta-data. The share handler is called on an
        // instance, not statically.
        ThirdSdk.setOtherHandler("MobilePhoneBrand", 4);
        ThirdSdk.MobilePhoneBrand("OPPO");
        printLua("phone brand OPPO");
        ThirdSdk.setOtherHandler("share", 5);
        new ThirdSdk().CallOtherHandler("share", "shared");
        printLua("other handler");

        // TLuaJavaBridge and ThirdSdk read the MAC and IP address from the Wi-Fi setup made at the
        // start.
        System.out.println("device info: " + TLuaJavaBridge.getDeviceInfo() + ", MAC " + ThirdSdk.getMacAddress()
                + ", package " + TLuaJavaBridge.getPackageId() + ", IP " + TLuaJavaBridge.getLocalIpAddress()
                + ", network " + TLuaJavaBridge.isNetworkConnected());
        System.out.println("screen info: " + TLuaJavaBridge.getScreenInfo());
        QJson.Full("{\"gold\":120,\"name\":\"Hero\"}");
        System.out.println("JSON: gold " + QJson.get("gold", 0) + ", name " + QJson.get("name", "")
                + ", " + QJson.ObjtoJson(new int[][]{{1, 2}, {3}}));

        // With the channel's exit dialog off, doExit only asks Lua. Turning the dialog on makes
        // the back key show it instead.
        ThirdSdk.doExit();
        printLua("exit");
        QuickSDK.getInstance().setShowExitDialog(true);
        activity.onBackPressed();
        lua();
        System.out.println("back key with the channel's exit dialog: dialog shown "
                + ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // The aggregator's part: it loads the Maiyou channel plug-in into the running activity.
        BzSDK aggregator = BzSDK.getInstance();
        // The aggregator is given the activity that is already running rather than a fresh start,
        // so the plug-in works beside the channel SDK that is already set up.
        aggregator.setContext(activity);
        MaiyouSDK maiyou = MaiyouSDK.getInstance();
        maiyou.initSDK(activity, new SDKParams());
        MaiySDKManager.setAccount("maiyou_player");
        // Login takes the account set on MaiySDKManager just before it; lua() then drains the
        // looper so that the result is posted.
        maiyou.login();
        lua();
        UserExtraData role = new UserExtraData();
        role.setRoleID("r-77");
        role.setRoleName("Hero");
        role.setRoleLevel("5");
        role.setServerID(3);
        role.setServerName("S3");
        maiyou.submitGameData(role);
        PayParams order = new PayParams();
        order.setRoleId("r-77");
        order.setRoleName("Hero");
        order.setRoleLevel(5);
        order.setServerId("3");
        order.setServerName("S3");
        order.setPrice(30);
        order.setProductName("300 gems");
        order.setProductDesc("a chest of gems");
        order.setOrderID("20261216-000000000000042");
        // The order id is long enough to pass the plug-in's check, so this pay reaches showPay.
        maiyou.pay(order);
        maiyou.switchLogin();
        maiyou.logout();
        maiyou.exit();
        lua();
        System.out.println("Maiyou exit dialog shown: " + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        // Destroying the aggregator reaches the manager's recycle before the lists are printed.
        // The activity is destroyed last, so its pause, stop and destroy end the final Sdk log.
        aggregator.onDestroy();
        for (String result : aggregator.results) {
            System.out.println("BzSDK received: " + result);
        }
        System.out.println("Maiyou SDK received: " + MaiySDKManager.getInstance(activity).calls + " (it answers unpaid)");
        controller.pause().stop().destroy();
        System.out.println("life cycle: channel SDK received " + Sdk.getInstance().calls);
    }
}
