/*
 * Repeats the notch helper's static fields with the same names and initial values. Its private
 * method builds a map and a list, keeps neither, and looks up a method reflectively, ignoring any
 * exception.
 */
package org.cocos2dx.tools;

import android.app.Activity;
import android.view.Window;

import java.util.ArrayList;
import java.util.HashMap;

public class temp {

    static public final int FLAG_NOTCH_SUPPORT = 0x00010000;
    // 是否有刘海屏
    static public boolean IshasNotch = false;
    //安全区间的高度
    static public int NotchHeight = -100;

    // 此处如果为 true 则不会做刘海屏适配，为 false ，则会做刘海屏适配
    static public boolean DisableLiuHaiping = false;


    static public Activity activity;

    private void temp(Window window){

        new HashMap<String,Object>().put("sdf", "sdfds");
        new ArrayList<String>();

        try {
            Class cls = window.getClass();
            cls.getMethod("sfsd");
        }catch (Exception e){}

    }


}
