/*
 * Detects a display cutout (notch) and reports its height, keeping every result in static fields
 * that all methods share. Init must run first, early in onCreate, because later methods read the
 * activity it stores. On API 28 and up, Init lets the window draw into the short-edge cutout and
 * sums the four safe insets. If that sum is nonzero, it marks a notch and measures again, scaling
 * the height to a 960-pixel width. getIshasNotch reports the result, measures again if the insets
 * were unavailable during Init, and zeroes the height whenever it answers false.
 */
package org.cocos2dx.tools;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

/**
 * 刘海屏适配
 *
 *
 * 使用 Init(Activity.this);  在onCreate 中调用，且尽可能的早调用
 * 使用 getIshasNotch(); 获取是否有刘海屏/或者 挖洞屏
 * NotchHeight: 安全区域给的高度
 *
 *  Android P 判断是否是刘海屏
 *
 */

public class SpecialScreenAdaptation {

    static public final int FLAG_NOTCH_SUPPORT = 0x00010000;
    // 是否有刘海屏
    static public boolean IshasNotch = false;
    //安全区间的高度
    static public int NotchHeight = -100;

    // 此处如果为 true 则不会做刘海屏适配，为 false ，则会做刘海屏适配
    static public boolean DisableLiuHaiping = false;


    /**
     * Set only by Init. Called before it, the measuring methods hit a null activity inside their
     * try blocks, print the exception and leave the other fields unchanged.
     */
    static public Activity activity;

    /**
     * 在onCreate第一行执行
     */
    static public void Init(Activity activity)
    {

        // The activity is stored before the disable check, so it is set even when adaptation is
        // off.
        SpecialScreenAdaptation.activity = activity;
        HashTools.init(activity);

        if(DisableLiuHaiping)
            return;

        Log.d("ddt2","2UI ShiPei >>>>>>>>>>>>>>>>>>");
        // Below API 28 no measuring happens and NotchHeight keeps its default of -100, which
        // getIshasNotch later turns into 0 with a false answer because the SDK is below P.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.P){
            Log.d("ddt2","2UI ShiPei Build.VERSION_CODES.P");
            PIphoneBrandSetFullSceen();
            Log.d("ddt2","2UI ShiPei Build.VERSION_CODES.P End");
        }else if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){ //8.0及以上暂不检测刘海屏
            Log.d("ddt2","2UI ShiPei Build.VERSION_CODES.O");
            IshasNotch = false;
            Log.d("ddt2","2UI ShiPei Build.VERSION_CODES.O");
        }
        else {//8.0以下则无法兼容
            Log.d("ddt2","2UI ShiPei Build.VERSION.SDK_INT == else");
            IshasNotch = false;
        }

    }



    //android O 兼容刘海屏，按手机品牌处理（小米读取刘海高度）
    private  boolean OIphoneBrandSetFullSceen(Window window){
        String brand= Build.BRAND;
        Log.d("ddt2","\u8930\u64b3\u58a0\u935d\u4f7a\u589d\u951b\ufffd" + brand);
        switch (brand){
            case "Xiaomi":
                try {
                    // Reads the system property ro.miui.notch through reflection on the hidden
                    // SystemProperties class; 1 means a notch. The Xiaomi case returns true
                    // whenever no exception occurs, notch or not.
                    final Class cls = Class.forName("android.os.SystemProperties");
                    IshasNotch = ((Integer) cls.getMethod("getInt", String.class, int.class)
                            .invoke(cls, "ro.miui.notch", 0)) == 1;
                    if (IshasNotch) {
                        Window.class.getMethod("addExtraFlags", int.class).invoke(activity.getWindow(), 1792);
                        // The height comes from the platform dimen notch_height in raw pixels, or
                        // is 0 when that resource is missing.
                        int resourceId = activity.getResources().getIdentifier("notch_height", "dimen", "android");
                        if (resourceId > 0) {//切割高度更新
                            NotchHeight = activity.getResources().getDimensionPixelSize(resourceId);
                        }else{
                            NotchHeight = 0;
                        }
                    }
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            case "HUAWEI":
                window.getAttributes();
                return true;
            default:
                break;
        }
        return false;
    }


    //android P 兼容刘海屏
    @TargetApi(Build.VERSION_CODES.P)
    public static void PIphoneBrandSetFullSceen(){
        try {
            // The short-edge cutout mode is written back through setAttributes before the insets
            // are read, so the window lays out into the cutout area.
            WindowManager.LayoutParams lp =   activity.getWindow().getAttributes();
            // Lets the window draw into the cutout on the short edges.
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;

            activity.getWindow().setAttributes(lp);

            // Root insets can be null before the decor view is attached, as during onCreate.
            // NotchHeight is then reset to -100 so that getIshasNotch measures again later.
            WindowInsets windowInset = activity.getWindow().getDecorView().getRootWindowInsets();
            if(windowInset!=null){
                //检查屏幕，是否有刘海屏/挖洞屏都可以，getDisplayCutout
                DisplayCutout displayCutout = windowInset.getDisplayCutout();
                if(displayCutout!=null)
                {
                    Rect safeInsets = new Rect(displayCutout.getSafeInsetLeft(),
                            displayCutout.getSafeInsetTop(),
                            displayCutout.getSafeInsetRight(),
                            displayCutout.getSafeInsetBottom());
                    // 此处获取安全区域距离原屏幕边缘的距离
                    Log.d("ddt2","Safe2SceenPix = > "+ QJson.ObjtoJson(safeInsets));

                    // The sum works for a cutout on any edge; for example, insets of top 80 and 0
                    // elsewhere give 80.
                    NotchHeight = safeInsets.bottom + safeInsets.left + safeInsets.top + safeInsets.right;

                    NotchHeight = NotchHeight<0?0-NotchHeight:NotchHeight;

                    // A cutout whose insets are all 0 leaves IshasNotch unchanged. Nothing here
                    // ever sets it back to false. A notch is measured again, scaled to a 960 width.
                    if(NotchHeight > 0 )
                    {
                        IshasNotch = true;
                        PIphoneBrandSetFullSceenHeight();
                    }

                }else{
                    Log.d("ddt2","PIphoneBrandSetFullSceen displayCutout = nil" );
                }
            }else{
                Log.d("ddt2","PIphoneBrandSetFullSceen WindowInset = nil");
                NotchHeight = -100;
            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }



    //android P 兼容刘海屏的高度
    @TargetApi(Build.VERSION_CODES.P)
    public static void PIphoneBrandSetFullSceenHeight(){
        try {
            WindowInsets windowInset = activity.getWindow().getDecorView().getRootWindowInsets();
            if(windowInset!=null){
                //检查屏幕，是否有刘海屏/挖洞屏都可以，getDisplayCutout
                DisplayCutout displayCutout = windowInset.getDisplayCutout();
                if(displayCutout!=null)
                {
                    Rect safeInsets = new Rect(displayCutout.getSafeInsetLeft(),
                            displayCutout.getSafeInsetTop(),
                            displayCutout.getSafeInsetRight(),
                            displayCutout.getSafeInsetBottom());
                    // 此处获取安全区域距离原屏幕边缘的距离
                    Log.d("ddt2","Safe2SceenPix = > "+ QJson.ObjtoJson(safeInsets));

                    NotchHeight = safeInsets.bottom + safeInsets.left + safeInsets.top + safeInsets.right;

                    NotchHeight = NotchHeight<0?0-NotchHeight:NotchHeight;

                    if(NotchHeight > 0 )
                    {
                        IshasNotch = true;

                        //开始计算 此高度的像素值 在960宽度上是多大
                        Point outsize = new Point();
                        activity.getWindowManager().getDefaultDisplay().getRealSize(outsize);
                        Log.d("ddt2","outsize = " + QJson.ObjtoJson(outsize));

                        // getRealSize gives the full display width in the current rotation. For
                        // example, a width of 1080 gives a scale of 960/1080 ≈ 0.889, so a height
                        // of 80 becomes 71.1, truncated to 71.
                        float scale = 960f / outsize.x;
                        //按比例计算高度
                        NotchHeight = (int)(scale*NotchHeight);

                    }

                }else{
                    Log.d("ddt2","PIphoneBrandSetFullSceen displayCutout = nil" );
                }
            }else{
                Log.d("ddt2","PIphoneBrandSetFullSceen WindowInset = nil");
                NotchHeight = -100;
            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }


    //获取是否有刘海屏
    public static boolean getIshasNotch()
    {
        //关闭刘海屏适配
        if(DisableLiuHaiping){
            // With adaptation off, callers always get false and a height of 0.
            NotchHeight = 0;
            return false;
        }

            // Unmeasured on API 28 and up (the insets were null during Init): measure below first.
            if(false==IshasNotch && (NotchHeight != -100 || Build.VERSION.SDK_INT < Build.VERSION_CODES.P)) {
                NotchHeight = 0;
                return false;
            }
            Log.d("ddt2" , " getIshasNotch 1");
            if(NotchHeight == -100) {
                Log.d("ddt2" , " getIshasNotch 2");
                PIphoneBrandSetFullSceenHeight();
                Log.d("ddt2" , " getIshasNotch 3");
                // Still -100 means the insets or the cutout were null. A cutout whose insets are
                // all zero stores 0 instead and falls through to return IshasNotch, which is still
                // false.
                if(NotchHeight == -100) {
                    Log.d("ddt", "get Height Ok");
                    NotchHeight = 0;
                    Log.d("ddt2" , " getIshasNotch 4");
                    return false;
                }
                Log.d("ddt2" , " getIshasNotch 5");
            }
            // Both paths give the height scaled to a 960 width.
            Log.d("ddt2" , " getIshasNotch 6");
            return IshasNotch;


    }


}
