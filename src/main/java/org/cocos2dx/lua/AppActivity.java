package org.cocos2dx.lua;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.tools.CrashHandler;
import org.cocos2dx.tools.HashTools;
import org.cocos2dx.tools.SpecialScreenAdaptation;

/**
 * The game's activity: sets up the screen adaptation, the crash handler and the channel SDK, and
 * passes its life cycle on to ThirdSdk.
 */
public class AppActivity extends Cocos2dxActivity {
    private static AppActivity sActivity;

    public static Context getContext() {
        return sActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SpecialScreenAdaptation.Init(this);
        super.onCreate(savedInstanceState);
        sActivity = this;
        TLuaJavaBridge.hostIPAdress = TLuaJavaBridge.getHostIpAddress();
        // The crash-report URL is a setting in the manifest, read before the handler is installed.
        CrashHandler.url = HashTools.getMetaKeyData("CrashReportUrl");
        CrashHandler.getInstance().init(this);
        ThirdSdk.init(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        ThirdSdk.onRestart();
    }

    @Override
    protected void onStart() {
        super.onStart();
        ThirdSdk.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ThirdSdk.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ThirdSdk.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        ThirdSdk.onStop();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ThirdSdk.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ThirdSdk.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The game decides, through ThirdSdk; the activity is not finished here.
        ThirdSdk.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        ThirdSdk.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ThirdSdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
