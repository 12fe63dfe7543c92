/*
 * Installs itself as the process-wide default uncaught-exception handler and, on a crash, writes a
 * trace file with app and device details, logs the stack, reports the throwable through
 * MobclickAgent, then passes the exception on. getInstance supplies the single instance. init must
 * run before any crash, because it sets the context used by every later step and captures the
 * handler that was installed before this one. uncaughtException drives the flow: saveCrashInfo
 * first, then handleException, then the previous handler.
 */
package org.normelor.lib.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 异常捕捉器.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler{
    
    private String tag = "CrashHandler";
    private Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;
    /**
     * Set on the first getInstance call and reused afterwards.
     */
    private static CrashHandler instance;

    /**
     * Filled from Build in the constructor; deviceInfo holds the same three values as one labeled
     * string.
     */
    private String model, releaseVersion, sdkVersion;
    String deviceInfo = "手机型号:" + android.os.Build.MODEL + ",SDK版本:" + android.os.Build.VERSION.SDK
            + ",系统版本:" + android.os.Build.VERSION.RELEASE;

    private CrashHandler(){
        model = android.os.Build.MODEL;
        sdkVersion = android.os.Build.VERSION.SDK;
        releaseVersion = android.os.Build.VERSION.RELEASE;
    }

    public static CrashHandler getInstance(){
        if (instance == null){
            instance = new CrashHandler();
        }
        return instance;
    }

    /**
     * 初始化
     * 
     * @param context
     */
    public void init(Context context){
        this.context = context;
        // Keeps the handler that was installed before this one so uncaughtException can delegate
        // to it; it may be null.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // From here on, every thread without its own handler reports uncaught exceptions to this
        // object.
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex){
        // Writing the trace comes first; an IOException from it is only printed, so logging,
        // reporting and delegation still happen.
        try{
            saveCrashInfo(ex);
        }
        catch (IOException ioe){
            ioe.printStackTrace();
        }
        // handleException returns false in every path, so when a previous handler exists it always
        // receives the exception afterwards.
        boolean isHandled = handleException(ex);
        if (!isHandled && defaultHandler != null){
            defaultHandler.uncaughtException(thread, ex);
        }

    }

    private void saveCrashInfo(Throwable crash) throws IOException{

        // Without mounted external storage nothing is written; only a debug line is logged.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            Log.d("TAG", "here -------------? ");
        }
        else{
            String dateString;
            // Resolved through FileUtil.getCacheDirPath, which yields the external app cache when
            // available and the internal cache otherwise.
            File logDir = new File(FileUtil.getCacheDirPath(context));
            if (!logDir.exists()){
                logDir.mkdirs();
            }
            long now = System.currentTimeMillis();
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            dateString = formatter.format(new Date(now));

            // The name embeds the time to the second, so two crashes within the same second share
            // a name, and FileWriter replaces the earlier file.
            String logFileName = FileUtil.getCacheDirPath(context) + "/crash" + dateString + ".trace";
            File file = new File(logFileName);
            PrintWriter pw = new PrintWriter(new BufferedWriter(new FileWriter(file)));
            // The file holds the timestamp line, the app and device block from writeSystemInfo, a
            // blank line, then the stack trace.
            pw.println(dateString);
            try{
                writeSystemInfo(pw);
                pw.println();

                crash.printStackTrace(pw);
                pw.close();
            }
            catch (PackageManager.NameNotFoundException e){
                e.printStackTrace();
            }
        }
    }

    private void writeSystemInfo(PrintWriter pw) throws PackageManager.NameNotFoundException{
        // Looks up this app's own package for its versionName and versionCode;
        // NameNotFoundException propagates to saveCrashInfo.
        PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(),
                PackageManager.GET_ACTIVITIES);
        pw.print("App Version: ");
        pw.print(pi.versionName);
        pw.print('_');
        // Printed as versionName_versionCode, for example 1.2_12.
        pw.println(pi.versionCode);

        //Android版本
        pw.print("OS Version: ");
        pw.print("_");
        pw.println(Build.VERSION.SDK_INT);

        //手机制造商
        pw.print("Vendor: ");
        pw.println(Build.MANUFACTURER);

        //手机型号
        pw.print("Model: ");
        pw.println(Build.MODEL);

        //cpu架构
        pw.print("CPU ABI: ");
        pw.println(Build.CPU_ABI);
    }

    /**
     * error handle
     * 
     * @param throwable
     * @return true if handled here, so the default handler is skipped
     */
    private boolean handleException(final Throwable throwable){
        // A null throwable or unmounted external storage skips the logging and reporting below.
        if (throwable == null || !Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            return false;
        }
        StackTraceElement[] stack = throwable.getStackTrace();
        StringBuilder message = new StringBuilder();
        // Each frame is logged on its own line and also appended, without separators, to message,
        // which ends with the throwable's message.
        for (int i = 0; i < stack.length; i++){
            Log.i(tag, "stack--" + stack[i].toString());
            message.append(stack[i].toString());
        }
        message.append(throwable.getMessage());
        Log.i(tag, "message--" + message.toString());
        // Sends the throwable to the Umeng analytics service using the context from init.
        MobclickAgent.reportError(context, throwable);
        return false;
    }
}
