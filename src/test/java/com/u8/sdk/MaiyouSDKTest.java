/*
 * Drives the MaiyouSDK plug-in the way the BzSDK aggregator would, and checks two logs. One is
 * BzSDK's results, the text lines the plug-in reported to the aggregator. The other is
 * MaiySDKManager's calls, the channel calls the plug-in made. Each test resets the plug-in
 * singleton and clears results. It then calls init, which starts AppActivity and hands it to BzSDK
 * before initSDK runs. Most checks follow an idle(), so that work posted to the main looper has
 * run before the logs are read.
 */
package com.u8.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.bzsuper.sdk.BzSDK;
import com.bzsuper.sdk.SDKParams;
import com.ixdevel.sdk.utils.PayParams;
import com.ixdevel.sdk.utils.UserExtraData;
import com.milu.sdk.milusdk.Manager.MaiySDKManager;

import org.cocos2dx.lua.AppTestBase;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

public class MaiyouSDKTest extends AppTestBase {
    /**
     * Bound once to the aggregator singleton's list, so clearing it in loadPlugin empties the list
     * every later result lands in.
     */
    private final List<String> results = BzSDK.getInstance().results;
    private MaiyouSDK sdk;

    /** The aggregator loads the plug-in anew for each test. */
    @Before
    public void loadPlugin() throws Exception {
        // Clears the private static field that getInstance hands out, so each test starts from a
        // new plug-in and no login carries over.
        Field instance = MaiyouSDK.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        sdk = MaiyouSDK.getInstance();
        results.clear();
    }

    /** The aggregator's host: hands BzSDK the activity, then the plug-in is set up. */
    private MaiySDKManager init(boolean granted) {
        // With granted false the permission request is left unanswered, which the first test
        // inspects.
        BzSDK.getInstance().setContext(start(granted));
        sdk.initSDK(activity, new SDKParams());
        idle();
        // Returns the manager for the same activity; its calls list records what the plug-in sent
        // it.
        return MaiySDKManager.getInstance(activity);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static PayParams order(String orderId) {
        PayParams pay = new PayParams();
        pay.setRoleId("r1");
        pay.setRoleName("Hero");
        pay.setRoleLevel(12);
        pay.setServerId("3");
        pay.setServerName("S3");
        pay.setPrice(6);
        pay.setProductName("60 gems");
        pay.setProductDesc("a bag of gems");
        pay.setOrderID(orderId);
        return pay;
    }

    @Test
    public void initAsksForThePermissionsAndTheActivityRecyclesTheManager() {
        MaiySDKManager manager = init(false);
        // The plug-in asks for three permissions, READ_EXTERNAL_STORAGE among them, and
        // AppActivityTest shows that AppActivity itself asks for only two. The init result, code
        // 1, is reported even with none granted.
        assertArrayEquals(new String[]{"android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE"}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertEquals("[onResult 1 init success]", results.toString());
        // Destroying through the aggregator must reach the manager as a single recycle call.
        BzSDK.getInstance().onDestroy();
        assertEquals("[recycle]", manager.calls.toString());
    }

    @Test
    public void loginReportsTheAccountOrTheFailure() throws Exception {
        MaiySDKManager manager = init(true);
        // With no account the login fails with result 5 and code -2, at index 1 after the init
        // line, and the plug-in stays logged out.
        MaiySDKManager.setAccount(null);
        sdk.login();
        idle();
        assertEquals("onResult 5 login failed.resultCode:-2", results.get(1));
        assertFalse(sdk.isLogined());

        MaiySDKManager.setAccount("player1");
        sdk.login();
        idle();
        // The line is "onLoginResult " followed by JSON; substring strips the prefix so username,
        // logintime and sign can be read.
        JSONObject login = new JSONObject(results.get(2).substring("onLoginResult ".length()));
        assertEquals("player1", login.getString("username"));
        assertTrue(login.getLong("logintime") > 0 && !login.getString("sign").isEmpty());
        // A successful login also shows the float view, the only manager call so far.
        assertEquals("[showFloatView]", manager.calls.toString());
        assertTrue(sdk.isLogined());

        // With no active network, login and pay each report result 0. The assert runs without
        // idle(), so both reports are made at once, as indices 3 and 4.
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        sdk.login();
        sdk.pay(order("ORDER-0000000000000000001"));
        assertEquals("[onResult 0 The network now is unavailable, onResult 0 The network now is unavailable]",
                results.subList(3, results.size()).toString());
    }

    @Test
    public void switchLoginAndLogoutReportTheLogout() {
        init(true);
        // switchLogin and logout each report a bare onLogout, even though no login came first.
        sdk.switchLogin();
        sdk.logout();
        idle();
        assertEquals("[onResult 1 init success, onLogout, onLogout]", results.toString());
    }

    @Test
    public void exitShowsTheDialogWhoseCancelDoesNothing() {
        init(true);
        sdk.exit();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button is the one labelled "取消"; after a click and idle() the dialog is no
        // longer showing.
        assertEquals("退出确认", shadowOf(dialog).getTitle().toString());
        assertEquals("取消", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void roleDataReachesTheManager() {
        // The role id, name, level, server id and server name reach setRoleDates in that order;
        // the int server id 3 arrives as "3".
        MaiySDKManager manager = init(true);
        UserExtraData data = new UserExtraData();
        data.setRoleID("r1");
        data.setRoleName("Hero");
        data.setRoleLevel("12");
        data.setServerID(3);
        data.setServerName("S3");
        sdk.submitGameData(data);
        idle();
        assertEquals("[setRoleDates r1,Hero,12,3,S3]", manager.calls.toString());
    }

    @Test
    public void payNeedsALoginAndAFullOrderId() {
        MaiySDKManager manager = init(true);
        // Paying before any login is refused with result 2, at index 1 after the init line.
        sdk.pay(order("ORDER-0000000000000000001"));
        assertEquals("onResult 2 The sdk is not logined.", results.get(1));

        MaiySDKManager.setAccount("player1");
        sdk.login();
        idle();
        // Clearing calls and noting the size of results isolates what the following pays add.
        manager.calls.clear();
        int reported = results.size();
        // Both short ids are refused with a toast each, two in all, and neither reaches the
        // manager.
        sdk.pay(order("ORDER-1"));
        sdk.pay(order(""));
        idle();
        assertEquals("订单号异常,请稍候重试", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(manager.calls.isEmpty());

        // A valid order first resubmits the role data, then opens showPay with role id, price,
        // server id, product name, description and order id. An unpaid answer adds no result.
        sdk.pay(order("ORDER-0000000000000000001"));
        idle();
        assertEquals("[setRoleDates r1,Hero,12,3,S3, showPay r1,6,3,60 gems,a bag of gems,ORDER-0000000000000000001]",
                manager.calls.toString());
        assertEquals(reported, results.size());

        // setPaid(true) makes the manager answer paid, which reaches the aggregator as result 10.
        // The finally resets the static flag so that later tests start unpaid.
        MaiySDKManager.setPaid(true);
        try {
            sdk.pay(order("ORDER-0000000000000000002"));
            idle();
            assertEquals("onResult 10 支付成功", results.get(reported));
        } finally {
            MaiySDKManager.setPaid(false);
        }
    }
}
