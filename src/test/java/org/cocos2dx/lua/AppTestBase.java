package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.InetAddress;
import java.util.List;

/** Starts AppActivity as Android does and reads what reached Lua through the bridge. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    private final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    protected ActivityController<AppActivity> controller;
    protected AppActivity activity;

    @Before
    public void clearLua() {
        Cocos2dxLuaJavaBridge.calls.clear();
        Cocos2dxLuaJavaBridge.retainCounts.clear();
    }

    @After
    public void removeCrashHandler() {
        Thread.setDefaultUncaughtExceptionHandler(defaultHandler);
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Launches AppActivity; with granted true the user has already allowed the permissions. */
    protected AppActivity start(boolean granted) {
        if (granted) {
            shadowOf(app()).grantPermissions(PERMISSIONS);
        }
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        return activity = controller.get();
    }

    /** Puts the device on Wi-Fi with this MAC and IP address. */
    protected static void joinWifi(String mac, String ip) throws Exception {
        WifiManager wifi = (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        shadowOf(info).setMacAddress(mac);
        shadowOf(info).setInetAddress(InetAddress.getByName(ip));
        shadowOf(wifi).setConnectionInfo(info);
    }

    /** The manifest meta-data, to change before the start. */
    protected static Bundle meta() {
        return shadowOf(app().getPackageManager())
                .getInternalMutablePackageInfo(app().getPackageName()).applicationInfo.metaData;
    }

    /** Runs what was posted to the GL thread and the main looper, then gives what reached Lua. */
    static List<String> lua() {
        shadowOf(Looper.getMainLooper()).idle();
        return Cocos2dxLuaJavaBridge.calls;
    }

    /** The last value that reached Lua. */
    static String lastLua() {
        List<String> calls = lua();
        return calls.isEmpty() ? null : calls.get(calls.size() - 1);
    }
}
