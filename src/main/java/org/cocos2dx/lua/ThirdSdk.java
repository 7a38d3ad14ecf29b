/*
 * Connects the Cocos2d-x Lua game to the QuickSDK channel SDK. Lua calls the static methods here
 * to log in, log out, pay and report role data, and SDK results go back to Lua through retained
 * Lua function handles. Almost every method uses the activity that init stores, so init must run
 * first. init checks the build's meta-data to pick a product code and key, or schedules a process
 * exit. It then starts the SDK right away if permissions are already granted, or later in
 * onRequestPermissionsResult. The notifiers set in initNotifiers turn login, logout and
 * account-switch events into Lua callbacks, which sendCallbackFunc runs on the GL thread.
 */
package org.cocos2dx.lua;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.quicksdk.BaseCallBack;
import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;
import com.ixdevel.sdk.utils.PayParams;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.tools.HashTools;
import org.cocos2dx.tools.QJson;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state is static, so the class serves one activity at a time, and each handle slot holds one
 * Lua function.
 */
public class ThirdSdk {
	 
    /**
     * Set by init and used for thread hops and SDK calls; methods that use it throw a
     * NullPointerException if called before init.
     */
    static Cocos2dxActivity mContext;   
    /**
     * Lua function handles, where 0 means none is stored. Each setter releases the previously
     * retained handle before it retains the new one.
     */
    public static int s_loginHandler = 0;
    public static int s_logoutHandler = 0;
    public static int s_payHandler = 0;
    /**
     * These stay empty until checkParam matches a known pairing. Sdk init receives whatever value
     * is present when it runs, so checkParam has to run before it, as init does.
     */
    private static String PRO_CODE = "";
    private static String PRO_KEY = "";
    /**
     * Created at the end of init, so setOtherHandler, CallOtherHandler and MobilePhoneBrand need
     * init to have run.
     */
    private static HashMap<String, Integer> LuaOtherFuns = null;
    public static boolean UseGDT = true;
    /**
     * checkParam sets this from a HashTools flag, and the second pairing forces it back to false.
     * verifyRealName reads it to decide whether to query real-name status before it answers the
     * login.
     */
    private static boolean UserSMRZ = false; //是否实名制
    /**
     * Guards SDK start-up. init clears it, and it becomes true once the SDK has been started.
     * onRequestPermissionsResult therefore starts the SDK only while init is waiting on its
     * permission request, and ignores later results.
     */
    private static boolean isMyGetPermission = true;

    /**
     * The order matters: checkParam fills PRO_CODE and PRO_KEY before Sdk init uses them, and the
     * notifiers are registered before the SDK is initialised. If either permission is missing, the
     * SDK start moves to onRequestPermissionsResult with request code 1. Sdk.onCreate runs in both
     * cases.
     */
    public static void init(Cocos2dxActivity context) {
        mContext = context;
        isMyGetPermission = false;
        // A failed check only schedules an exit three seconds later, so init keeps running until
        // then.
        checkParam(1, "Error , the wrong package was sent; so init sdk Fail 10s next exit app");
        QuickSDK.getInstance().setIsLandScape(true);//setIsLandScape(true) 横屏

        try {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
            {
                // 权限已被授予
                isMyGetPermission = true;

                Log.d("ddt2", "init sdk Notify and quick14");
                initNotifiers();
                Sdk.getInstance().init(mContext, PRO_CODE, PRO_KEY);
                Log.d("ddt2", "init sdk Notify and quick41");
            } else {
                ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        } catch (Exception e) {
            // If the permission check itself throws, the same request is made, so start-up still
            // goes through onRequestPermissionsResult.
            ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }


        Sdk.getInstance().onCreate(context);
        Log.d("ddt2", "ThirdSdk init...");

        // The map is created only when null, so calling init again keeps handlers already
        // registered.
        if (LuaOtherFuns == null) {
            LuaOtherFuns = new HashMap<>();
        }
    }

    /**
     * Shows a fixed toast on the UI thread, then a Timer waits delay milliseconds and kills the
     * process back on the UI thread. errorStr and delay are only logged. For example, checkParam's
     * failed pairing passes 3000, which ends the app about three seconds after the toast.
     */
    public static void checkParamExit(final int delay, final String errorStr) {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mContext, "get  MBName error ", Toast.LENGTH_SHORT).show();
                final int myPid = android.os.Process.myPid();
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.d("ddt2", "checkParamExit infos " + delay + " errstr = " + errorStr);
                                android.os.Process.killProcess(myPid);
                                System.exit(-2);
                            }
                        });
                    }
                }, delay);
            }
        });
    }

    /**
     * Reads the build name and the dispalyName meta-data from HashTools. For step 1 it matches the
     * pair against two known combinations, each setting its own product code and key. The finally
     * block covers every path of the second try, so an unmatched pair, a null value or an
     * exception while matching all lead to checkParamExit with 3000 ms. A failure while reading
     * the values exits after 2000 ms instead. Any other step returns after reading, with no check
     * and no exit.
     */
    public static void checkParam(int step, String errorStr) {
        boolean ParamIsOk = false;
        mContext.getPackageName();
        String MBNameStr;
        String Dispalystr;
        try {
            MBNameStr = HashTools.getMBName();
            Dispalystr = HashTools.getMetaKeyData("dispalyName");
            if (step != 1) {
                return;
            }
        } catch (Exception e) {
            Log.d("err", e.toString());
            checkParamExit(2000, "get  MBName error");
            return;
        }
        try {
            // The flag turns real-name checking on before matching. The second pairing switches it
            // off again, so only the first pairing can keep it on.
            if (HashTools.pIsOppo() == 1) {
                UserSMRZ = true;
            }
            if (MBNameStr != null && Dispalystr != null) {
                Log.d("ddt2","MBName = " + MBNameStr+ "  dispalyName = " + Dispalystr );
                if (MBNameStr.equals("huanmao") && Dispalystr.equals("斗斗堂")) {
                    //okk
                    ParamIsOk = true;
                    PRO_KEY = "PRODUCT_KEY_1";
                    PRO_CODE = "PRODUCT_CODE_1";
                } else if (MBNameStr.equals("bt7") && Dispalystr.equals("百战斗斗堂")) {
                    //okk
                    UserSMRZ = false;
                    PRO_KEY = "PRODUCT_KEY_2";
                    PRO_CODE = "PRODUCT_CODE_2";
                    ParamIsOk = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Log.d("ddt2", "ParamIsOk = " + (ParamIsOk ? "true" : "false"));
            if (!ParamIsOk) {
                checkParamExit(3000, errorStr);
            }
        }
    }

    /**
     * The same handle fires for both logout success and account-switch success, since both
     * notifiers send to s_logoutHandler.
     */
    public static void setLogoutHandler(int handler) {
        if (s_logoutHandler != 0) {
            Cocos2dxLuaJavaBridge.releaseLuaFunction(s_logoutHandler);
            s_logoutHandler = 0;
        }
        s_logoutHandler = handler;
        Cocos2dxLuaJavaBridge.retainLuaFunction(s_logoutHandler);
    }

    /**
     * Registry for named Lua callbacks. A handler of 0 unregisters the key and releases its
     * handle. Any other value replaces the entry, releasing the previous handle first so each key
     * keeps a single retained function.
     */
    public static void setOtherHandler(String key, int handler) {
        if (handler == 0) {
            if (LuaOtherFuns.containsKey(key)) {
                Cocos2dxLuaJavaBridge.releaseLuaFunction(LuaOtherFuns.get(key));
            }
            LuaOtherFuns.remove(key);
        } else {
            if (LuaOtherFuns.containsKey(key)) {
                Cocos2dxLuaJavaBridge.releaseLuaFunction(LuaOtherFuns.get(key));
            }
            Cocos2dxLuaJavaBridge.retainLuaFunction(handler);
            LuaOtherFuns.put(key, handler);
        }
    }

    /**
     * Forwards value to the Lua function stored under key. An unknown key is ignored, and the
     * result is true either way.
     */
    public boolean CallOtherHandler(String key, String value) {
        if (LuaOtherFuns.containsKey(key)) {
            sendCallbackFunc(LuaOtherFuns.get(key), value);
        }
        return true;
    }

    /**
     * Answers the Lua callback registered under the name MobilePhoneBrand. For one specific brand
     * string, the reply is "true" or "false" from the HashTools flag; any other string always gets
     * "true". Nothing is sent if no such callback is registered. pinfo must not be null once that
     * callback exists.
     */
    public static void MobilePhoneBrand(String pinfo) {
        Log.d("ddt2", "AAAAAAAAAAAAAAA  JJJJJJJJJJJJJJJJJ 1");
        if (LuaOtherFuns.containsKey("MobilePhoneBrand")) {
            Log.d("ddt2", "AAAAAAAAAAAAAAA  JJJJJJJJJJJJJJJJJ 2");
            if (pinfo.equals("OPPO")) {
                Log.d("ddt2", "AAAAAAAAAAAAAAA  JJJJJJJJJJJJJJJJJ 3");
                sendCallbackFunc(LuaOtherFuns.get("MobilePhoneBrand"), HashTools.pIsOppo() == 1 ? "true" : "false");
            } else {
                Log.d("ddt2", "AAAAAAAAAAAAAAA  JJJJJJJJJJJJJJJJJ 4");
                sendCallbackFunc(LuaOtherFuns.get("MobilePhoneBrand"), "true");
            }
        }
        Log.d("ddt2", "AAAAAAAAAAAAAAA  JJJJJJJJJJJJJJJJJ 5");
    }

    public static void showCustom() {
    }

    public static String getDeviceInfo() {
        // Example: model "M1", API 30 and MAC aa:bb:cc:dd:ee:ff give "M1IXDEVEL30IXDEVELaabbccddeeff".
        return Build.MODEL + "IXDEVEL" + Build.VERSION.SDK_INT + "IXDEVEL" + getMacAddress();
    }

    /**
     * Uses the application context from AppActivity rather than mContext, so it does not depend on
     * init. Colons are stripped, so aa:bb:cc:dd:ee:ff becomes aabbccddeeff. With no Wi-Fi service,
     * no connection info or an empty address, it returns twelve zeros.
     */
    public static String getMacAddress() {
        String macSerial = null;
        Context context = AppActivity.getContext();
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo winfo = wifi == null ? null : wifi.getConnectionInfo();
        if (winfo != null && !TextUtils.isEmpty(winfo.getMacAddress())) {
            macSerial = winfo.getMacAddress().replace(":", "");
        } else {
            macSerial = "000000000000";
        }
        return macSerial;
    }

    /**
     * Maps the Lua JSON order onto PayParams. optString fields become empty strings when absent,
     * while price and roleLevel use getInt, which throws if the key is missing or not numeric. The
     * catch then returns the partly filled object: fields set before the failure keep their values
     * and later ones stay unset. Ratio, buy count and coin count are fixed at 1.
     */
    private static PayParams parsePayParams(String payInfo) {
        PayParams obj = new PayParams();
        try {
            JSONObject result = new JSONObject(payInfo);
            obj.setProductId(result.optString("productID"));
            obj.setProductName(result.optString("productName"));
            obj.setProductDesc(result.optString("productDesc"));
            obj.setPrice(result.getInt("price"));
            obj.setRatio(1);
            obj.setBuyNum(1);
            obj.setCoinNum(1);
            obj.setServerId(result.optString("serverID"));
            obj.setServerName(result.optString("serverName"));
            obj.setRoleId(result.optString("roleID"));
            obj.setRoleName(result.optString("roleName"));
            obj.setRoleLevel(result.getInt("roleLevel"));
            //--------其他参数-----------------------
            obj.setPayNotifyUrl(result.optString("check_url"));//回调地址
            obj.setVip("");
            obj.setOrderID(result.optString("orderID"));
            obj.setExtension(result.optString("extension"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    public static void lauchCustomService() {
    }

    /**
     * Registers one notifier per SDK event on the QuickSDK singleton through chained setters. It
     * must run before Sdk init, and both init and onRequestPermissionsResult follow that order.
     * Only login, logout and account-switch success reach Lua. Exit success ends the process, and
     * every other event just logs or calls showToastTips.
     */
    public static void initNotifiers() {
        QuickSDK.getInstance()
                .setInitNotifier(new InitNotifier() {

                    @Override
                    public void onSuccess() {
                        showToastTips("初始化成功");
                        Log.d("mmddt", "初始化成功");
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        showToastTips("初始化失败:" + code);
                        Log.d("mmddt", "初始化失败:" + code);
                    }
                })
                .setLoginNotifier(new LoginNotifier() {

                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        // A null userInfo only triggers a tip, so the Lua login handle gets no
                        // reply in that case. The failure and cancel callbacks below likewise do
                        // not call Lua.
                        if (userInfo != null) {
                            Log.d("QKddt2Msg", "js = " + QJson.ObjtoJson(userInfo));
                            Log.d("QKddt2Msg", "Quick Login Recv Ok1\n");
                            verifyRealName(userInfo);
                            Log.d("QKddt2Msg", "Quick Login Recv Ok2\n");
                            lauchCustomService();
                        } else {
                            showToastTips("userInfo = null");
                        }
                    }

                    @Override
                    public void onFailed(String code, String msg) {

                        showToastTips("登陆失败:" + code);
                    }

                    @Override
                    public void onCancel() {
                        showToastTips("取消登陆");
                    }
                })
                .setLogoutNotifier(new LogoutNotifier() {

                    @Override
                    public void onSuccess() {
                        sendCallbackFunc(s_logoutHandler, "");
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        Log.d("mmddt", "注销");
                    }

                })
                .setSwitchAccountNotifier(new SwitchAccountNotifier() {

                    @Override
                    public void onSuccess(UserInfo info) {
                        // Account switch reuses the logout handle with an empty string, so Lua
                        // sees a switch the same way it sees a logout.
                        if (info != null) {
                            sendCallbackFunc(s_logoutHandler, "");
                        }
                        // SDK账号切换成功，游戏切换新的账号。
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        Log.d("mmddt", "切换账号失败");
                    }

                    @Override
                    public void onCancel() {
                        Log.d("mmddt", "取消切换账号");
                    }
                })
                .setPayNotifier(new PayNotifier() {

                    @Override
                    public void onSuccess(String cpOrderID, String sku, String extrasParams) {
                        showToastTips("支付完成");
                    }

                    @Override
                    public void onFailed(String cpOrderID, String code, String msg) {
                        showToastTips("支付失败");
                        Log.d("mmddt", "pay failed,cpOrderID:" + cpOrderID + ",message:" + code);
                    }

                    @Override
                    public void onCancel(String cpOrderId) {
                        showToastTips("支付取消");
                    }
                })
                .setExitNotifier(new ExitNotifier() {

                    @Override
                    public void onSuccess() {
                        System.exit(0);
                        android.os.Process.killProcess(android.os.Process.myPid());

                    }

					@Override
					public void onFailed(String code, String msg) {
					}
                });
    }
    
    
    /**
     * Swaps the stored logout handle the same way setLogoutHandler does, then asks the SDK to log
     * out on the caller's thread. The handle fires later from the logout notifier, not from this
     * call.
     */
    public static boolean doLogout(int handler){
        if (s_logoutHandler != 0) {
            Cocos2dxLuaJavaBridge.releaseLuaFunction(s_logoutHandler);
            s_logoutHandler = 0;
        }
        s_logoutHandler = handler;
        Cocos2dxLuaJavaBridge.retainLuaFunction(s_logoutHandler);
        User.getInstance().logout(mContext);
        return true;
    }
  
    
    /**
     * Same as the two-argument form with null data.
     */
    public static boolean doLogin(int handler) {
        return doLogin(null, handler);
    }
    
    /**
     * data is not used. The handle is stored before the UI-thread login starts, so the login
     * notifier can reach it through verifyRealName. The answer arrives asynchronously; the
     * returned true only means the request was posted.
     */
    public static boolean doLogin(String data,int handler) {
        if (s_loginHandler != 0) {
            Cocos2dxLuaJavaBridge.releaseLuaFunction(s_loginHandler);
            s_loginHandler = 0;
        }
        s_loginHandler = handler;
        Cocos2dxLuaJavaBridge.retainLuaFunction(s_loginHandler);
        
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                User.getInstance().login(mContext);
               
            }
        });
        return true;
    }
   
    
    /**
     * Stores the pay handle, turns the Lua JSON into PayParams, and copies the role and order
     * fields into the SDK's GameRoleInfo and OrderInfo before calling pay on the caller's thread.
     * Count is fixed at 1 and VIP level at "0". Role level becomes a string, so roleLevel 12 gives
     * "12". Fields that parsing left unset are passed as they are.
     */
    public static boolean doPay(String payInfo,int handler) {
    	
        if(s_payHandler != 0){
            Cocos2dxLuaJavaBridge.releaseLuaFunction(s_payHandler);
            s_payHandler = 0;
        }
        s_payHandler = handler;
        Cocos2dxLuaJavaBridge.retainLuaFunction(s_payHandler);

        PayParams obj = parsePayParams(payInfo);
        Log.d("mmddt", "price:"+obj.getPrice()+"getBuyNum:"+obj.getBuyNum());
        GameRoleInfo roleInfo = new GameRoleInfo();//创建角色对象
        roleInfo.setServerID(obj.getServerId());//设置角色所在区服ID
        roleInfo.setServerName(obj.getServerName());//设置角色所在区服名称
        roleInfo.setGameRoleName(obj.getRoleName());//设置角色名称
        roleInfo.setGameRoleID(obj.getRoleId());//设置角色ID
        roleInfo.setGameUserLevel(obj.getRoleLevel() + "");//设置角色等级
        roleInfo.setVipLevel("0");//设置VIP等级
        roleInfo.setGameBalance("");//设置角色拥有游戏币
        roleInfo.setPartyName("");//设置帮派名称
        OrderInfo orderInfo = new OrderInfo();//创建订单信息对象
        orderInfo.setCpOrderID(obj.getOrderID());//订单号
        orderInfo.setGoodsName(obj.getProductName());//商品名称
        orderInfo.setCount(1);//设置购买个数
        orderInfo.setAmount(obj.getPrice());//设置订单金额
        orderInfo.setGoodsID(obj.getProductId());
        orderInfo.setExtrasParams("");//设置扩展字段
        Payment.getInstance().pay(mContext, orderInfo, roleInfo);//调用支付接口
        return true;
    }
    
    /**
     * Reports role data to the SDK on the UI thread. dataType is read before the hop, so bad JSON
     * or a missing dataType is only printed. Other fields are read inside the Runnable, where a
     * missing or wrongly typed one stops the report through the inner catch. dataType 1 reports
     * with the flag true, 2 and 3 with false, and any other value sends nothing.
     */
    public static void doSubmitExtraData(String moduleStr){
    	Log.d("ddt2", "ThirdSdk doSubmitExtraData : " +moduleStr);
    	try {
			final JSONObject js = new JSONObject(moduleStr);
			final int dataType = js.getInt("dataType");
			mContext.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try{
						if(dataType ==  1 || dataType ==  2 || dataType ==  3)  
						{
							GameRoleInfo roleInfo = new GameRoleInfo();//创建角色对象
							// serverID and moneyNum are read with getInt and turned into strings,
							// so serverID 7 gives "7". A non-numeric value throws and cancels the
							// report.
							roleInfo.setServerID(js.getInt("serverID") + "");//设置角色所在区服ID
							roleInfo.setServerName(js.getString("serverName"));//设置角色所在区服名称
							roleInfo.setGameRoleName(js.getString("roleName"));//设置角色名称
							roleInfo.setGameRoleID(js.getString("roleID"));//设置角色ID
							roleInfo.setGameUserLevel(js.getString("roleLevel"));//设置角色等级
							roleInfo.setGameBalance(js.getInt("moneyNum") + "");//设置角色拥有游戏币
							roleInfo.setVipLevel("0");//设置VIP等级
						    //--------其他参数-----------------------
						    roleInfo.setPartyName(""); //设置帮派名称
						    roleInfo.setRoleCreateTime("");//设置用户创建角色时间
					        roleInfo.setPartyId(""); //设置帮派id
							roleInfo.setGameRoleGender(""); //设置角色性别
							roleInfo.setGameRolePower("");//设置角色战力
					        roleInfo.setPartyRoleId(""); //设置角色在帮派中的id
							roleInfo.setPartyRoleName(""); //设置角色在帮派中的名称
							roleInfo.setProfessionId(""); //设置角色职业id
							roleInfo.setProfession("");//设置角色职业名称
							roleInfo.setFriendlist("无");//设置好友关系列表

							if(dataType ==  1)	{
								User.getInstance().setGameRoleInfo(mContext,roleInfo,true);//调用开始游戏角色信息上报接口
							}else if(dataType ==  3 || dataType ==  2){
								User.getInstance().setGameRoleInfo(mContext,roleInfo,false);//调用升级角色信息提交接口
							}
						}
					}catch(Exception ex){
						ex.printStackTrace();
					}
				} 
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }
    
    

    // Toasts are currently disabled; the UI-thread hop is kept.
    public static void showToastTips(final String msg) { 
    	mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Every Lua callback goes through here. A nonzero handle is called with data on the GL thread,
     * where the Lua engine runs; a handle of 0 means nothing was registered and is only logged.
     * The handle is not released here, so the same stored handle serves repeated events such as
     * several logouts.
     */
    public static void sendCallbackFunc(final int func, final String data) {
        Log.d("ddt2", "ThirdSdk call lua: " + data);
        if (func != 0) {
            mContext.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                	Cocos2dxLuaJavaBridge.callLuaFunctionWithString(func, data);
                }
            });
        } else {
            Log.d("ddt2", "ThirdSdk call lua func with 0.");
        }
    }

    /**
     * This forwarder and the ones below pass activity events to the SDK. The hosting activity has
     * to call each one from its matching callback, after init has set mContext.
     */
    public static void onRestart() {
        Sdk.getInstance().onRestart(mContext);
    }

    public static void onStart() {
        Sdk.getInstance().onStart(mContext);
    }

    public static void onResume() {
        Sdk.getInstance().onResume(mContext);
    }

    public static void onPause() {
        Sdk.getInstance().onPause(mContext);
    }

    public static void onStop() {
        Sdk.getInstance().onStop(mContext);
    }

    public static void onNewIntent(Intent intent) {
        Sdk.getInstance().onNewIntent(intent);
    }

    public static void onActivityResult(int requestCode,
                                        int resultCode, Intent data) {
        Sdk.getInstance().onActivityResult(mContext, requestCode,
                resultCode, data);
    }

    /**
     * If the SDK shows its own exit dialog, its exit flow runs on the UI thread, and a successful
     * exit ends the process through the exit notifier. Otherwise the global Lua function
     * AppEndToLua is called on the GL thread so the game handles the exit itself.
     */
    public static void onBackPressed() {
        if (QuickSDK.getInstance().isShowExitDialog()) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Sdk.getInstance().exit(mContext);
                }
            });
        } else {
            mContext.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("AppEndToLua", "");
                }
            });
        }
    }
	
	public static void onDestroy() {
        Sdk.getInstance().onDestroy(mContext);
    }
	/**
	 * Uses the same branching as onBackPressed for exits started from Lua, and always returns
	 * true.
	 */
	public static boolean doExit(){
		if(QuickSDK.getInstance().isShowExitDialog()){
			mContext.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Sdk.getInstance().exit(mContext);
				}
			});
        } else {
        	mContext.runOnGLThread(new Runnable() {
				@Override
				public void run() {
					Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("AppEndToLua", "");
				}
			});
        }
		return true;
	}

	/**
	 * Builds the login payload from the SDK user's UID, name and token and sends it as JSON to the
	 * Lua login handle. With real-name checking off, it answers at once on the current thread.
	 * Otherwise, on the UI thread, extended function 105 is queried if the channel supports it.
	 * Success fills age, realName, resumeGame and other from the first result object. Failure, a
	 * parse error or lack of support sets verifyError instead.
	 */
	private static void verifyRealName(UserInfo userInfo) {
        final  QjsonLoginData data = new QjsonLoginData(userInfo.getUID(),userInfo.getUserName(),userInfo.getToken(),"",-1,false,true);
        Log.d("QKddt2Msg", "Quick Login verifyRealName 1\n");
        if(!UserSMRZ){
            //不检测实名，直接返回
            String result = QJson.ObjtoJson(data);
            sendCallbackFunc(s_loginHandler, result);
        }else{
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(Extend.getInstance().isFunctionSupported(105)) {//判断当前渠道服是否支持此扩展功能
                        Log.d("QKddt2Msg", "Quick Login verifyRealName 2\n");
                        Extend.getInstance().callFunctionWithParamsCallBack(mContext, 105, new BaseCallBack() {
                            @Override
                            public void onFailed(Object... objects) {
                                Log.d("QKddt2Msg", "Quick Login verifyRealName 2.2\n");
                                data.verifyError = "onFailed";
                                String result2 = QJson.ObjtoJson(data);
                                ThirdSdk.sendCallbackFunc(ThirdSdk.s_loginHandler, result2);
                            }

                            @Override
                            public void onSuccess(Object... objects) {
                                Log.d("QKddt2Msg", "Quick Login verifyRealName 2.1\n");
                                if (objects != null && objects.length > 0) {
                                    JSONObject json = (JSONObject) objects[0];
                                    Log.d("QKddt2Msg", "Quick Login verifyRealName 2.2\n");
                                    try {
                                        Log.d("json", "==========" + json.toString());
                                        // The uid value is not used. It is read so that a missing
                                        // uid throws and sends the error payload instead.
                                        json.getString("uid");
                                        data.age = json.getInt("age");
                                        data.realName = json.getBoolean("realName");
                                        data.resumeGame = json.getBoolean("resumeGame");
                                        data.other = json.getString("other");
                                        String result = QJson.ObjtoJson(data);
                                        ThirdSdk.sendCallbackFunc(ThirdSdk.s_loginHandler, result);
                                        Log.d("QKddt2Msg", "Quick Login verifyRealName 2.22\n");
                                    } catch (Exception e) {
                                        Log.d("QKddt2Msg", "Quick Login verifyRealName 2.2e\n");
                                        data.verifyError = "Exception";
                                        String result2 = QJson.ObjtoJson(data);
                                        ThirdSdk.sendCallbackFunc(ThirdSdk.s_loginHandler, result2);
                                    }
                                } else {
                                    // A success with no result objects sends nothing to Lua, so
                                    // the login handle gets no reply on this path.
                                    Log.d("QKddt2Msg", "Quick Login verifyRealName 2.3\n");
                                }
                            }
                        });
                    }else{
                        Log.d("QKddt2Msg", "Quick Login verifyRealName 3\n");
                        data.verifyError = "not isFunctionSupported";
                        String result = QJson.ObjtoJson(data);
                        ThirdSdk.sendCallbackFunc(ThirdSdk.s_loginHandler, result);
                    }
                }
            });
        }
    }

    /**
     * Acts only while init is still waiting for permissions. An empty result array starts the SDK,
     * a granted first result starts it, and a denied first result ends the process. Only
     * grantResults[0] is checked, so with init's request only the phone-state permission decides.
     * Any exception also starts the SDK. requestCode is not checked, so a result for any request
     * code counts.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d("ddt2", "onRequestPermissionsResult   isMyGetPermission " + isMyGetPermission + "   requestCode = " + requestCode + "    permissions.len = " + permissions.length + "    grantResults.len = " + grantResults.length);
        if (!isMyGetPermission) {
            try {
                if (grantResults.length < 1) {
                    Log.d("ddt2", "init sdk Notify and quick1");
                    isMyGetPermission = true;
                    initNotifiers();
                    Sdk.getInstance().init(mContext, PRO_CODE, PRO_KEY);
                    Log.d("ddt2", "init sdk Notify and quick2");
                } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 用户已授予该权限，可执行相应操作
                    Log.d("ddt2", "init sdk Notify and quick11");
                    isMyGetPermission = true;
                    initNotifiers();
                    Sdk.getInstance().init(mContext, PRO_CODE, PRO_KEY);
                    Log.d("ddt2", "init sdk Notify and quick22");
                } else {
                    // 用户拒绝了该权限，直接退出
                    System.exit(0);
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            } catch (Exception e) {
                e.printStackTrace();
                isMyGetPermission = true;
                Log.d("ddt2", "init sdk Notify and quick13");
                initNotifiers();
                Sdk.getInstance().init(mContext, PRO_CODE, PRO_KEY);
                Log.d("ddt2", "init sdk Notify and quick32");
            }
        }
    }
}
