/*
 * Calls ThirdSdk's Lua-facing jobs directly, as the Lua scripts would, and reads each answer from
 * the bridge's call list, where an entry reads "<handler>: <value>". Each test calls start. Before
 * or after it, a test sets the channel singletons (User, Extend, Payment, QuickSDK), the
 * SpecialScreenAdaptation fields or the manifest meta-data to pick a case. The finally blocks put
 * the changed flags back so that later tests see the defaults. retainCounts shows how many
 * references the bridge holds for each handler id.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Insets;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.User;
import com.quicksdk.entity.UserInfo;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.tools.SpecialScreenAdaptation;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

public class LuaJobsTest extends AppTestBase {

    /**
     * Runs doLogin, checks that the last Lua value is addressed to this handler, and parses the
     * JSON after the first space, so "7: {...}" gives the object.
     */
    private static JSONObject login(int handler) throws Exception {
        ThirdSdk.doLogin(handler);
        String answer = lastLua();
        assertTrue(answer, answer.startsWith(handler + ": "));
        return new JSONObject(answer.substring(answer.indexOf(' ') + 1));
    }

    @Test
    public void loginSendsTheAccountToTheLuaHandler() throws Exception {
        // The second accepted package turns real-name checking off.
        meta().putString("MBName", "bt7");
        meta().putString("dispalyName", "百战斗斗堂");
        User.getInstance().setAccount(new UserInfo("u1", "Player", "tok"));
        start(true);
        // uid, UserName and token come from the channel's account. With checking off, verifyError
        // is empty and age is -1.
        JSONObject data = login(7);
        assertEquals("u1 Player tok", data.getString("uid") + " " + data.getString("UserName") + " " + data.getString("token"));
        assertEquals("", data.getString("verifyError"));
        assertEquals(-1, data.getInt("age"));
        // The bridge holds one reference to handler 7 after the login.
        assertEquals(1, (int) Cocos2dxLuaJavaBridge.retainCounts.get(7));

        // With no account, doLogin sends nothing: the list still holds only the first login's
        // value.
        User.getInstance().setAccount(null);
        ThirdSdk.doLogin(8);
        assertEquals(1, lua().size());
    }

    @Test
    public void realNameCheckingGoesThroughChannelFunction105() throws Exception {
        // A pIsOppo value of 1 turns real-name checking on; it reads the channel's Extend
        // singleton.
        meta().putInt("pIsOppo", 1);
        User.getInstance().setAccount(new UserInfo("u2", "Real", "t2"));
        start(true);
        try {
            // A supported function whose result carries uid, age, realName, resumeGame and other
            // puts those values into the login data.
            Extend.getInstance().setRealName(true, new JSONObject("{uid:u2,age:20,realName:true,resumeGame:false,other:ok}"));
            JSONObject data = login(3);
            assertEquals("20 true false ok", data.getInt("age") + " " + data.getBoolean("realName") + " "
                    + data.getBoolean("resumeGame") + " " + data.getString("other"));
            assertEquals("", data.getString("verifyError"));

            // Each failing case gives its own verifyError. A result with only age gives
            // "Exception", a null result gives "onFailed", and an unsupported function gives "not
            // isFunctionSupported".
            Extend.getInstance().setRealName(true, new JSONObject("{age:20}"));
            assertEquals("Exception", login(3).getString("verifyError"));
            Extend.getInstance().setRealName(true, null);
            assertEquals("onFailed", login(3).getString("verifyError"));
            Extend.getInstance().setRealName(false, null);
            assertEquals("not isFunctionSupported", login(3).getString("verifyError"));
        } finally {
            // Extend is shared between tests, so the finally turns the function off again.
            Extend.getInstance().setRealName(false, null);
        }
    }

    @Test
    public void logoutAndAccountSwitchReachTheLogoutHandler() {
        start(true);
        // doLogout answers its own handler with an empty value. setLogoutHandler then routes an
        // account switch made in the channel to handler 9.
        ThirdSdk.doLogout(8);
        assertEquals("8: ", lastLua());
        ThirdSdk.setLogoutHandler(9);
        User.getInstance().switchAccount(new UserInfo("u3", "Other", "t3"));
        assertEquals("9: ", lastLua());
        // Only handler 9 is still held; the handler given to doLogout is not kept.
        assertEquals("{9=1}", Cocos2dxLuaJavaBridge.retainCounts.toString());
    }

    @Test
    public void payHandsTheOrderAndTheRoleToTheChannel() {
        start(true);
        // Keys are unquoted and strings single-quoted, a lenient form that org.json's JSONObject
        // accepts.
        ThirdSdk.doPay("{productID:'p1',productName:'Gems',productDesc:'60 gems',price:6,serverID:'s1',"
                + "serverName:'One',roleID:'r1',roleName:'Hero',roleLevel:12,orderID:'o-1'}", 5);
        Payment pay = Payment.getInstance();
        // count comes out as 1 although the JSON has none, and the int price 6 becomes amount 6.0.
        assertEquals("o-1 Gems p1 1 6.0", pay.orderInfo.cpOrderID + " " + pay.orderInfo.goodsName + " "
                + pay.orderInfo.goodsID + " " + pay.orderInfo.count + " " + pay.orderInfo.amount);
        assertEquals("s1 One Hero r1 12", pay.roleInfo.serverID + " " + pay.roleInfo.serverName + " "
                + pay.roleInfo.gameRoleName + " " + pay.roleInfo.gameRoleID + " " + pay.roleInfo.gameUserLevel);
        // The channel answered unpaid: nothing reaches Lua.
        assertTrue(lua().isEmpty());

        // Parsing stops at the missing price; what was read before it still reaches the channel.
        ThirdSdk.doPay("{productID:'p2',productName:'Gold',serverID:'s2',orderID:'o-2'}", 5);
        // The Payment singleton's order is filled anew rather than kept, so the amount drops from
        // 6.0 to 0.0 and cpOrderID from o-1 to null.
        assertEquals("Gold p2 0.0", pay.orderInfo.goodsName + " " + pay.orderInfo.goodsID + " " + pay.orderInfo.amount);
        assertNull(pay.orderInfo.cpOrderID);
        assertNull(pay.roleInfo.serverID);
    }

    @Test
    public void roleDataOfTypes1To3ReachesTheChannel() {
        start(true);
        User user = User.getInstance();
        // One role text is reused for each dataType. serverID 7 is numeric here; the quoted
        // variant below is rejected.
        String role = "serverID:7,serverName:'Seven',roleName:'Hero',roleID:'r7',roleLevel:30,moneyNum:500";
        ThirdSdk.doSubmitExtraData("{dataType:1," + role + "}");
        lua();
        // Type 1 marks the role as created and fills roleInfo, with moneyNum landing in
        // gameBalance.
        assertTrue(user.roleCreated);
        assertEquals("7 Seven Hero r7 30 500", user.roleInfo.serverID + " " + user.roleInfo.serverName + " "
                + user.roleInfo.gameRoleName + " " + user.roleInfo.gameRoleID + " " + user.roleInfo.gameUserLevel + " " + user.roleInfo.gameBalance);
        // Types 2 and 3 each add one role report and leave roleCreated false.
        for (int type = 2; type <= 3; type++) {
            int reports = user.roleReports;
            ThirdSdk.doSubmitExtraData("{dataType:" + type + "," + role + "}");
            lua();
            assertEquals(reports + 1, user.roleReports);
            assertFalse(user.roleCreated);
        }

        // A dataType of 5, a missing dataType, a quoted serverID and text that is not JSON are all
        // dropped: the report count does not move.
        int reports = user.roleReports;
        for (String json : new String[]{"{dataType:5," + role + "}", "{" + role + "}",
                "{dataType:1," + role.replace("serverID:7", "serverID:'s7'") + "}", "not json"}) {
            ThirdSdk.doSubmitExtraData(json);
        }
        lua();
        assertEquals(reports, user.roleReports);
    }

    @Test
    public void exitAndTheBackKeyAskLuaOrShowTheChannelDialog() {
        start(true);
        // With the channel dialog off, doExit asks Lua with an empty AppEndToLua answer, and the
        // back key does the same, which makes the second value.
        ThirdSdk.doExit();
        assertEquals("AppEndToLua: ", lastLua());
        activity.onBackPressed();
        assertEquals(2, lua().size());

        // With the channel's dialog on, both the back key and doExit show it, and Lua gets nothing
        // more.
        QuickSDK.getInstance().setShowExitDialog(true);
        try {
            activity.onBackPressed();
            lua();
            assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
            ShadowAlertDialog.getLatestAlertDialog().dismiss();
            ThirdSdk.doExit();
            assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
            assertEquals(2, lua().size());
        } finally {
            // setShowExitDialog changes a singleton, so it is reset for later tests.
            QuickSDK.getInstance().setShowExitDialog(false);
        }
    }

    @Test
    public void otherHandlersGetTheirValues() {
        start(true);
        // Setting handler 0 for a name releases the handler that was held for it.
        ThirdSdk.setOtherHandler("share", 11);
        new ThirdSdk().CallOtherHandler("share", "done");
        assertEquals("11: done", lastLua());
        ThirdSdk.setOtherHandler("share", 0);
        assertFalse(Cocos2dxLuaJavaBridge.retainCounts.containsKey(11));

        // With MobilePhoneBrand cleared, neither the brand call nor a share call to the released
        // handler reaches Lua.
        ThirdSdk.setOtherHandler("MobilePhoneBrand", 0);
        ThirdSdk.MobilePhoneBrand("OPPO");
        new ThirdSdk().CallOtherHandler("share", "again");
        assertEquals(1, lua().size());

        // While pIsOppo is 0, the brand named like the flag gets false and another brand gets
        // true. With the flag at 1 that brand also gets true.
        ThirdSdk.setOtherHandler("MobilePhoneBrand", 12);
        ThirdSdk.MobilePhoneBrand("OPPO");
        assertEquals("12: false", lastLua());
        ThirdSdk.MobilePhoneBrand("HUAWEI");
        assertEquals("12: true", lastLua());
        // Meta-data changed after the start still counts, because HashTools reads the manifest on
        // each call.
        meta().putInt("pIsOppo", 1);
        ThirdSdk.MobilePhoneBrand("OPPO");
        assertEquals("12: true", lastLua());
    }

    @Test
    public void deviceInfoComesFromTheDevice() throws Exception {
        // The MAC comes back without colons, and the device info joins model, SDK level and MAC
        // with "IXDEVEL" between them.
        joinWifi("aa:bb:cc:dd:ee:ff", "192.168.0.7");
        start(true);
        String device = Build.MODEL + "IXDEVEL" + Build.VERSION.SDK_INT + "IXDEVELaabbccddeeff";
        assertEquals(device, TLuaJavaBridge.getDeviceInfo());
        assertEquals(device, ThirdSdk.getDeviceInfo());
        assertEquals("aabbccddeeff", ThirdSdk.getMacAddress());
        assertEquals("192.168.0.7", TLuaJavaBridge.getLocalIpAddress());
        assertEquals("org.cocos2dx.lua", TLuaJavaBridge.getPackageId());

        // isNetworkConnected gives 1 for a connected Wi-Fi network, 2 on mobile data, which is
        // Robolectric's default active network, and 0 with no active network.
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        assertEquals(2, TLuaJavaBridge.isNetworkConnected());
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(1, TLuaJavaBridge.isNetworkConnected());
        // A device without Wi-Fi, on mobile data.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        assertEquals(2, TLuaJavaBridge.isNetworkConnected());
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals(0, TLuaJavaBridge.isNetworkConnected());
    }

    private static String screenInfo() throws Exception {
        // getScreenInfo returns JSON, and only haveNotch and height are compared.
        JSONObject info = new JSONObject(TLuaJavaBridge.getScreenInfo());
        return info.getBoolean("haveNotch") + " " + info.getDouble("height");
    }

    @Test
    public void screenInfoReportsTheNotch() throws Exception {
        start(true);
        // The answer follows the static SpecialScreenAdaptation fields. A NotchHeight of -100
        // marks the notch as unmeasured, and DisableLiuHaiping hides a measured notch.
        assertEquals("false 0.0", screenInfo());
        try {
            SpecialScreenAdaptation.IshasNotch = true;
            SpecialScreenAdaptation.NotchHeight = 80;
            assertEquals("true 80.0", screenInfo());
            // Unmeasured, and the device shows no cutout: no notch.
            SpecialScreenAdaptation.NotchHeight = -100;
            assertEquals("false 0.0", screenInfo());
            SpecialScreenAdaptation.NotchHeight = 80;
            SpecialScreenAdaptation.DisableLiuHaiping = true;
            assertEquals("false 0.0", screenInfo());

            // Init ran before the window had insets; the 320 px wide screen has an 80 px notch.
            SpecialScreenAdaptation.DisableLiuHaiping = false;
            SpecialScreenAdaptation.IshasNotch = false;
            SpecialScreenAdaptation.NotchHeight = -100;
            // A cutout with a top inset of 80 is planted as the view root's last window insets,
            // where the screen-info code reads it, and the expected height is 240.
            ReflectionHelpers.setField(activity.getWindow().getDecorView().getViewRootImpl(), "mLastWindowInsets",
                    new WindowInsets.Builder().setDisplayCutout(new DisplayCutout(Insets.of(0, 80, 0, 0), null, null, null, null)).build());
            assertEquals("true 240.0", screenInfo());
        } finally {
            // These flags are static, so they are put back for later tests.
            SpecialScreenAdaptation.IshasNotch = false;
            SpecialScreenAdaptation.DisableLiuHaiping = false;
        }
    }
}
