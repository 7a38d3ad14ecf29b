/*
 * Installs a process-wide handler for uncaught exceptions that logs device details and the stack
 * trace, marks the crash with a flag file, and on the next start uploads the collected log. init
 * must run first: it stores the context, reads the CrashCatchVersion and AutoLogUpdate meta-data,
 * builds the fixed upload fields, uploads any log left flagged by an earlier crash, optionally
 * starts logcat writing into the crash directory, and then puts itself in front of the previous
 * default handler. The static url gates the work: while it is null, crashes go to the previous
 * handler and nothing is written or uploaded.
 */
package org.cocos2dx.tools;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * One shared instance is reached through getInstance; the static setCrashFlg also reads that
 * instance's AutoFilePath.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler
{
  public static final String TAG = "CrashHandler";
  
  /**
   * Set to true once the logcat process for AutoLogUpdate has been started.
   */
  private boolean IsAuto = false;
  /**
   * Crash directory under the app's files dir, ending in a slash; set once by clearLocalAllLog and
   * null before that.
   */
  private String AutoFilePath = null;
  
  /**
   * Handler that was the default before init, kept so crashes can be passed on to it.
   */
  private Thread.UncaughtExceptionHandler mDefaultHandler;
  private static CrashHandler INSTANCE = new CrashHandler();
  private Context mContext;
  /**
   * Package, locale and Build details gathered per crash; cleared at the start of each
   * handleException.
   */
  private Map<String, String> infos = new HashMap<>();
  /**
   * Fields sent with every upload, rebuilt by CheckVersion from Version.
   */
  private Map<String, String> FixedInfo = new HashMap<>();
  private DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
  /**
   * Layout selector read from CrashCatchVersion meta-data; only 0 and 1 are used.
   */
  private int Version = 0;
  
  /**
   * Upload endpoint, set outside this class; while null, crash handling, flag writing and uploads
   * are all skipped.
   */
  public static String url = null;
  
  private CrashHandler() {}
  
  /**
   * Fills FixedInfo for the current Version and returns it; values outside 0..1 fall back to 0, so
   * a meta-data value of 5 gives the version 0 fields. Version 0 sends Channel (the package name)
   * and Device; version 1 sends PrivateDir as device/package, and OS. An exception leaves
   * FixedInfo with whatever was put before it.
   */
  private int CheckVersion()
  {
    if ((Version > 1) || (Version < 0)) {
      Version = 0;
    }
    FixedInfo.clear();
    try
    {
      FixedInfo.put("Version", "" + Version);
      if (Version == 0)
      {
        String deviceStr = TransleDirName(Build.MANUFACTURER + "_" + Build.BRAND + "_" + Build.MODEL);
        
        String apkName = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.DONUT) {
          apkName = TransleDirName(mContext.getApplicationContext().getApplicationInfo().packageName);
        }
        FixedInfo.put("Channel", apkName);
        FixedInfo.put("Device", deviceStr);
      }
      else if (Version == 1)
      {
        String deviceStr = TransleDirName(Build.MANUFACTURER + "_" + Build.BRAND + "_" + Build.MODEL);
        
        String apkName = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.DONUT) {
          apkName = TransleDirName(mContext.getApplicationContext().getApplicationInfo().packageName);
        }
        FixedInfo.put("PrivateDir", deviceStr + "/" + apkName);
        
        FixedInfo.put("OS", "Android");
      }
    }
    catch (Exception e) {}
    catch (Throwable e) {}
    return Version;
  }
  
  /**
   * Merges caller fields with FixedInfo: a key in both gets the fixed value with the caller's
   * value appended, so Device "X" plus "Y" becomes "XY"; fixed keys the caller lacks are copied
   * unchanged. Neither input map is modified.
   */
  private Map<String, String> MakeMap(Map<String, String> add)
  {
    Map<String, String> realmap = new HashMap<>();
    
    for (String key : add.keySet())
    {
      if (FixedInfo.containsKey(key)) {
        realmap.put(key, FixedInfo.get(key) + add.get(key));
      } else {
        realmap.put(key, add.get(key));
      }
    }
    for (String key : FixedInfo.keySet())
    {
      if (!realmap.containsKey(key)) {
        realmap.put(key, FixedInfo.get(key));
      }
    }
    return realmap;
  }
  
  // Replaces characters that are not allowed in directory names
  public static String TransleDirName(String dir)
  {
    String tar;
    if ((dir == null) || (dir.isEmpty()))
    {
      tar = "Other";
    }
    else
    {
      // Each replacement swaps one character for a letter, so "a.b c/d" becomes "aLbMcBd".
      tar = dir.replaceAll("\\\\", "A").replaceAll("/", "B").replaceAll(":", "C").replaceAll("\\*", "D").replaceAll("\"", "E").replaceAll("<", "F").replaceAll(">", "G").replaceAll("\\|", "H").replaceAll(" ", "M").replaceAll("\\.", "L");
    }
   
    return tar;
  }
  
  public static CrashHandler getInstance()
  {
    return INSTANCE;
  }
  
  /**
   * Needs a context whose package manager and files dir are usable; it reads meta-data and
   * prepares the crash directory before the handler is installed.
   */
  public void init(Context context)
  {
    mContext = context;
    try
    {
      PackageManager pm = context.getPackageManager();
      ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
      
      Bundle bundle = appInfo.metaData;
      // A manifest with no meta-data leaves bundle null; the resulting exception lands in the
      // outer catch, which clears url.
      Version = bundle.getInt("CrashCatchVersion", 0);
      
      // Runs after Version is read from meta-data, so FixedInfo reflects the configured version.
      CheckVersion();
      
      // Must precede the AutoLogUpdate block, because it sets AutoFilePath, from which the log
      // path is built.
      clearLocalAllLog();
      
      boolean AutoLogUpdate = bundle.getBoolean("AutoLogUpdate", false);
      if (AutoLogUpdate) {
        try
        {
          String path = AutoFilePath + "/AllLogs.log";
          // The trailing 1 names a temporary file. logcat writes there first, and the timer later
          // switches logcat to path, stops the first logcat and deletes that file.
          Log.d(TAG, "path = " + path + 1);
          final Process firstLogcat = Runtime.getRuntime().exec("logcat -f " + path + 1);
          IsAuto = true;
          
          final String logPath = path;
          
          // With a 2 ms delay the switch happens almost at once; the task cancels the timer on its
          // first run, so the period never produces a second run.
          final long delay = 2L;
          final long period = delay;
          
          // On the first tick, dump the temporary log and switch logcat to the main log file
          final Timer tr = new Timer();
          tr.schedule(new TimerTask()
          {
            public void run()
            {
              Log.d("ddt2", "switch begin file");
              String src = "";
              try
              {
                // Reads the whole temporary file so its contents can be echoed to the log under
                // the tag src before the file is deleted.
                FileInputStream file = new FileInputStream(logPath + 1);
                byte[] data = new byte[4096];
                int count;
                while ((count = file.read(data)) > 0) {
                  src = src + new String(data, 0, count);
                }
                file.close();
              }
              catch (Exception e)
              {
                e.printStackTrace();
              }
              finally
              {
                try
                {
                  Log.d(TAG, "path = " + logPath);
                  // This second logcat process is not kept in any field, so only the first one is
                  // destroyed below.
                  Runtime.getRuntime().exec("logcat -f " + logPath);
                  Log.d("src", src);
                }
                catch (Exception e)
                {
                  e.printStackTrace();
                }
                tr.cancel();
                firstLogcat.destroy();
                new File(logPath + 1).delete();
                Log.d("ddt2", "switch begin end");
              }
            }
          }, delay, period);
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      url = null;
    }
    // The handler is installed even when the try failed, so crashes always reach
    // uncaughtException; with url null they are just forwarded.
    mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    Thread.setDefaultUncaughtExceptionHandler(this);
  }
  
  /**
   * With url set, a non-null throwable is logged, the flag file written, and the process sleeps 12
   * seconds so the toast thread can run before it kills itself; the previous handler is then not
   * called. A null throwable goes to the previous handler when there is one.
   */
  public void uncaughtException(Thread thread, final Throwable ex)
  {
    // Without a url the crash is not handled here but passed to the previous handler.
    if (url == null) {
      if ((mDefaultHandler != null) && (mDefaultHandler != this)) {
        mDefaultHandler.uncaughtException(thread, ex);
      }
      return;
    }
    if ((!handleException(ex)) && (mDefaultHandler != null))
    {
      mDefaultHandler.uncaughtException(thread, ex);
    }
    else
    {
      try
      {
        // Writing the flag makes clearLocalAllLog upload AllLogs.log on the next start.
        setCrashFlg("");
        Thread.sleep(12000);
      }
      catch (Exception e)
      {
        Log.e(TAG, "error : ", e);
      }
      android.os.Process.killProcess(android.os.Process.myPid());
      System.exit(1);
    }
  }
  
  /**
   * Returns false only for null; otherwise it refills infos, logs the trace and shows a toast,
   * then returns true.
   */
  private boolean handleException(Throwable ex)
  {
    if (ex == null) {
      return false;
    }
    infos.clear();
    
    collectDeviceInfo(mContext);
    
    saveCrashInfo2File(ex);
    
    // Toast.makeText needs a Looper on the calling thread, so this thread prepares one and loops
    // so the message can be shown.
    new Thread()
    {
      public void run()
      {
        Looper.prepare();
        Toast.makeText(mContext, "出现了异常需要下次上传日志", Toast.LENGTH_LONG).show();
        Looper.loop();
      }
    }.start();
    
    return true;
  }
  
  /**
   * Adds version name and code, language, a DeviceId status and the fields of android.os.Build to
   * infos; a failure in one part is stored as an Error entry or logged, and the rest still runs.
   * Nothing is collected while url is null.
   */
  public void collectDeviceInfo(Context ctx)
  {
    if (url == null) {
      return;
    }
    try
    {
      PackageManager pm = ctx.getPackageManager();
      PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
      if (pi != null)
      {
        String versionName = pi.versionName == null ? "null" : pi.versionName;
        String versionCode = pi.versionCode + "";
        infos.put("versionName", versionName);
        infos.put("versionCode", versionCode);
      }
    }
    catch (PackageManager.NameNotFoundException e)
    {
      StringWriter sw = new StringWriter();
      e.printStackTrace(new PrintWriter(sw, true));
      String errtext = sw.toString();
      infos.put("collectDeviceInfo1 Error", errtext);
    }
    try
    {
      infos.put("Language", Locale.getDefault().getLanguage());
      try
      {
        TelephonyManager tm = (TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
          // DeviceId holds only a status text, never an identifier read from the service.
          infos.put("DeviceId", "tm == null");
        } else {
          infos.put("DeviceId", "NoGetPermission");
        }
      }
      catch (Exception e)
      {
        infos.put("DeviceId", "Error");
      }
    }
    catch (Exception e)
    {
      StringWriter sw = new StringWriter();
      e.printStackTrace(new PrintWriter(sw, true));
      String errtext = sw.toString();
      infos.put("collectDeviceInfo2 Error", errtext);
    }
    // Fields are read with a null receiver, so a non-static or null-valued field throws and is
    // skipped with a log line.
    for (Field field : Build.class.getDeclaredFields())
    {
      try
      {
        field.setAccessible(true);
        infos.put(field.getName(), field.get(null).toString());
        Log.d(TAG, field.getName() + " : " + field.get(null));
      }
      catch (Exception e)
      {
        Log.e(TAG, "an error occured when collect crash info", e);
      }
    }
  }
  
  /**
   * Logs the trace of ex and then of each cause in turn under the saveCrashInfo2File tag.
   */
  private void saveCrashInfo2File(Throwable ex)
  {
    StringBuffer sb = new StringBuffer();
    
    for (Map.Entry<String, String> entry : infos.entrySet())
    {
      String key = entry.getKey();
      String value = entry.getValue();
      sb.append(key + "=" + value + "\n");
    }
    StringWriter writer = new StringWriter();
    PrintWriter printWriter = new PrintWriter(writer);
    ex.printStackTrace(printWriter);
    for (Throwable cause = ex.getCause(); cause != null; cause = cause.getCause()) {
      cause.printStackTrace(printWriter);
    }
    printWriter.close();
    Log.d("saveCrashInfo2File", writer.toString());
  }
  
  /**
   * Its body runs only while AutoFilePath is null, so a second call does nothing. A freshly
   * created directory skips the flag check, since no earlier crash could have left a flag there.
   */
  public void clearLocalAllLog()
  {
    if (AutoFilePath == null)
    {
      String path = mContext.getFilesDir().getAbsolutePath();
      
      AutoFilePath = (path + "/crash/");
      File dir = new File(AutoFilePath);
      if (!dir.exists()) {
        dir.mkdirs();
      } else {
        String readyToSendFileFlg = AutoFilePath + "AllLogsflg.log";
        File file = new File(readyToSendFileFlg);
        if (file.exists())
        {
          String readyToSendFile = AutoFilePath + "AllLogs.log";
          
          // The upload runs on a background thread; the flag is deleted right after starting it,
          // without waiting for the result.
          UpdateServerFile(readyToSendFile, false);
          // The log is sent once per crash, not again on every later start.
          file.delete();
        }
      }
    }
  }
  
  /**
   * Sends the file at path with only the FixedInfo fields, on a new thread; failures are printed
   * and not retried.
   */
  public void UpdateServerFile(final String path, boolean SendAll)
  {
    if (url == null) {
      return;
    }
    new Thread()
    {
      public void run()
      {
        try
        {
          Map<String, String> add = new HashMap<>();
          
          Map<String, String> mapr = MakeMap(add);
          if (path != "") {
            UploadFile2Server.upload(path, mapr, url, true);
          }
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
    }.start();
  }
  
  /**
   * Overwrites the flag file with the text flg; clearLocalAllLog checks only that the file exists.
   * The flag argument is only logged, and write errors are ignored.
   */
  public static void setCrashFlg(String flag)
  {
    if (url == null) {
      return;
    }
    Log.d("ddt2", flag);
    try
    {
      FileOutputStream file = new FileOutputStream(getInstance().AutoFilePath + "AllLogsflg.log", false);
      String src = "flg";
      file.write(src.getBytes());
      file.close();
    }
    catch (Exception e) {}
  }
}
