/*
 * Static helpers that answer device and network questions as plain strings or ints. Each reads
 * Android system services through AppActivity.getContext(): model and API level joined with the
 * MAC, the Wi-Fi IP in dotted form, the package name, a 0/1/2 connection code, and notch data as
 * JSON.
 */
package org.cocos2dx.lua;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.tools.QJson;
import org.cocos2dx.tools.SpecialScreenAdaptation;

public class TLuaJavaBridge {
    /**
     * Returned unchanged by getLocalIpAddress; getHostIpAddress computes an address but does not
     * store it here.
     */
    static String hostIPAdress = "0.0.0.0";

    public static String getDeviceInfo() {
        // The parts are joined with "IXDEVEL", for example MODEL + "IXDEVEL" + 28 + "IXDEVEL" + a
        // 12-digit MAC.
        return Build.MODEL + "IXDEVEL" + Build.VERSION.SDK_INT + "IXDEVEL" + getMacAddress();
    }

    static String getHostIpAddress() {
        WifiManager wifiManager = (WifiManager) AppActivity.getContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int ipAddress = wifiInfo.getIpAddress();

        return (ipAddress & 0xFF) + "." + ((ipAddress >>>= 8) & 0xFF) + "." + ((ipAddress >>>= 8) & 0xFF) + "." + (ipAddress >>> 8 & 0xFF);
    }

    public static String getLocalIpAddress() {
        return hostIPAdress;
    }


    public static String getMacAddress() {
        // Twelve zeros are returned when there is no Wi-Fi manager, no connection info or an empty
        // MAC; otherwise the colons are removed, e.g. "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff".
        String macAddress = "000000000000";
        WifiManager wm = (WifiManager) AppActivity.getContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wi = wm == null ? null : wm.getConnectionInfo();
        if (wi != null && !TextUtils.isEmpty(wi.getMacAddress())) {
            macAddress = wi.getMacAddress().replace(":", "");
        }
        return macAddress;
    }

    public static String getPackageId() {
        return AppActivity.getContext().getPackageName();
    }

    public static int isNetworkConnected() {

        Context context = AppActivity.getContext();
        //获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns 0 for no connectivity service, no active network or an unavailable network; a
        // usable network returns 1 for Wi-Fi and 2 for anything else.
        if (connectivityManager == null) {
            return 0;
        }
        //获取NetworkInfo对象
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null) return 0;
        if (!networkInfo.isAvailable()) return 0;
        // A device without Wi-Fi has no Wi-Fi NetworkInfo, which counts as not connected.
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo.State wifi = wifiInfo == null ? NetworkInfo.State.UNKNOWN : wifiInfo.getState();
        //wifi 已连接或正在连接返回 1，否则返回 2
        if (wifi == NetworkInfo.State.CONNECTED
                || wifi == NetworkInfo.State.CONNECTING) {
            return 1;
        } else {
            return 2;
        }
    }


    public static String getScreenInfo() {
        Log.d("ddt2", "on LuaJavaBridege getScreenInfo 1");
        boolean  haveNotch=SpecialScreenAdaptation.getIshasNotch();
        Log.d("ddt2", "on LuaJavaBridege getScreenInfo 2");
        float notchHeight=0;
        // Height stays 0 unless a notch is reported, so callers get haveNotch and height together
        // in one JSON map.
        if(haveNotch){
            notchHeight= SpecialScreenAdaptation.NotchHeight;
        }
        Log.d("ddt2", "on LuaJavaBridege getScreenInfo 3");
        Map<String, Object> map = new HashMap<>();
        map.put("haveNotch", haveNotch);
        map.put("height", notchHeight);
        Log.d("ddt2", "on LuaJavaBridege getScreenInfo 4");
        String json=QJson.ObjtoJson(map);
        Log.d("ddt2", json);
        return json;
    }

}
