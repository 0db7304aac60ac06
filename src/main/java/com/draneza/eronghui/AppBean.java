/*
 * Application subclass holding process-wide state. This covers static screen metrics, the
 * application context and push manager, a session object that activities and fragments read, and
 * the list of open activities that BaseActivity registers itself in. onCreate wires everything in
 * a fixed order: it sets the instance, initialises the FIR SDK, creates the activity list and
 * package name, optionally installs the crash handler, and creates a fresh session. It then
 * initialises the image loader, registers the connectivity receiver, records the startup network
 * state, and finally sets up the display and push. The static startPush and stopPush do nothing
 * until initDisplayAndPush has set pushManager.
 */
package com.draneza.eronghui;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.util.DisplayMetrics;

import com.draneza.commons.util.NetworkUtil;
import com.draneza.gopushlibrary.service.GoPushManage;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import im.fir.sdk.FIR;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AppBean extends Application {

    /**
     * Set to the running application at the start of onCreate. getInstance constructs a new object
     * only when it is called before that.
     */
    private static AppBean instance;
    public static Context appContext = null;
    /**
     * screenWidth, screenHeight and dialogWidth stay 0 until initDisplayAndPush runs.
     */
    public static int screenWidth;
    public static int screenHeight;
    public static int dialogWidth;
    public static String onlineAction = "iapp.action_online";
    public static String offlineAction = "iapp.action_offline";

    public static String loginUserKey = "login_user";

    public static GoPushManage pushManager = null;

    private AppSession cacheBean;

    /**
     * Holds whether the network was available when onCreate ran.
     */
    private boolean initRequired = false;
    private CrashHandler crashHandler;

    /**
     * False by default, so initCrashHandler runs only if this is true by the time onCreate checks
     * it.
     */
    protected boolean crashHandlerEnabled = false;
    private String packageName;
    /**
     * Created in onCreate; addActivity, removeActivity and finishAllActivities need onCreate to
     * have run first.
     */
    private List<Activity> activities;
    /**
     * Only built by initCrashHandler; CrashHandler starts it after a crash.
     */
    Intent loadingIntent;

    private BroadcastReceiver connectivityReceiver = new ConnectivityReceiver(this);

    /**
     * Writes the stack trace of ex and of each nested cause to a time-stamped .txt file in the
     * app's crash folder on external storage. It returns the file name. The result is an empty
     * string if the folder cannot be created, null if writing fails, and the name without writing
     * anything when storage is not mounted.
     */
    private String writeCrashLog(Throwable ex) {
        String fileName = null;
        final StringWriter result = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(result);
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String result2 = result.toString();
        try {
            // Names have one-second resolution, so two crashes in the same second write to the
            // same file, and the later one overwrites the earlier.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
            String time = format.format(new Date());
            fileName = time + ".txt";
            System.out.println("fileName:" + fileName);
            if (Environment.getExternalStorageState()
                    .equals(Environment.MEDIA_MOUNTED)) {
                String path = Environment.getExternalStorageDirectory()
                        + "/ERongHui/" + packageName + "/crash/";
                File dir = new File(path);
                if (!dir.exists()) {
                    boolean isSuccess = dir.mkdirs();
                    if (!isSuccess) {
                        fileName = "";
                        return fileName;
                    }
                }
                System.out.println("filePath + fileName:" + path + fileName);
                FileOutputStream fos = new FileOutputStream(path + fileName);
                fos.write(result2.getBytes());
                fos.close();
            }
        } catch (Exception e) {
            fileName = null;
            System.out.println("an error occured while writing file..."
                    + e.getMessage());
        }
        return fileName;
    }

    /**
     * Safe to call before push is set up: with no manager yet, the user id is dropped and no
     * service starts.
     */
    public static void startPush(String userId) {
        if (pushManager != null) {
            pushManager.startPushService(userId);
        }
    }

    /**
     * Returns the instance stored by onCreate.
     */
    public static AppBean getInstance() {
        if (instance == null) {
            instance = new AppBean();
        }
        return instance;
    }

    public static void stopPush() {
        if (pushManager != null) {
            pushManager.stopPushService();
        }
    }

    /**
     * The intent targets LoadingActivity inside the app's own package, so packageName must already
     * be set, as onCreate does before calling this.
     */
    private void initCrashHandler() {
        this.loadingIntent = new Intent();
        loadingIntent.setClassName(this.packageName, this.packageName
                + ".activity.LoadingActivity");
        this.crashHandler = new CrashHandler(this);
        Thread.setDefaultUncaughtExceptionHandler(this.crashHandler);
    }

    /**
     * 初始化设备分辨率与推送
     */
    public void initDisplayAndPush() {
        DisplayMetrics dm = new DisplayMetrics();
        dm = this.getApplicationContext().getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // The dialog width is 60% of the screen width, truncated; for example 1080 pixels gives
        // 648.
        dialogWidth = (int) (screenWidth * 0.6);
        appContext = this.getApplicationContext();
        // Once this is set, the static startPush and stopPush reach the push service.
        pushManager = GoPushManage.getInstance(appContext);
        pushManager.setDebugMode(true);
        super.onCreate();
    }

    public void removeActivity(Activity activity) {
        this.activities.remove(activity);
    }

    public void setCacheBean(AppSession cacheBean) {
        this.cacheBean = cacheBean;
    }

    public void setInitRequired(boolean initRequired) {
        this.initRequired = initRequired;
    }

    public void addActivity(Activity activity) {
        this.activities.add(activity);
    }

    public AppSession getCacheBean() {
        return this.cacheBean;
    }

    /**
     * 当前网络是否可用
     */
    public boolean isNetworkAvailable() {
        return NetworkUtil.isNetworkAvailable(this);
    }

    /**
     * 是否已登录（缓存中有用户ID）
     */
    public boolean isLogin() {
        // Only the user id is checked; an access token may still be missing.
        return this.cacheBean != null && this.cacheBean.getUserId() != null;
    }

    /**
     * 是否已实名（用户信息中有姓名和证件号）
     */
    public boolean isCertified() {
        // Both cusname and idno must be present and non-empty. For example, a name with an empty
        // idno gives false.
        if (this.cacheBean == null || this.cacheBean.getUserInfo() == null) {
            return false;
        }
        Object name = this.cacheBean.getUserInfo().get("cusname");
        Object idNo = this.cacheBean.getUserInfo().get("idno");
        return name != null && !"".equals(name) && idNo != null && !"".equals(idNo);
    }

    public boolean isInitRequired() {
        return initRequired;
    }

    /**
     * Activities finished here stay in the list; only removeActivity takes entries out.
     */
    public void finishAllActivities() {
        for (Activity activity : this.activities) {
            if (activity != null) {
                activity.finish();
            }
        }
    }

    public void killApp() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public void onCreate() {
        // Set first so that getInstance returns this object from here on.
        instance = this;
        // 初始化fir
        FIR.init(this);
        // The list and packageName must exist before initCrashHandler, which builds the loading
        // intent from packageName.
        this.activities = new ArrayList<Activity>();
        this.packageName = this.getPackageName();

        if (this.crashHandlerEnabled) {
            initCrashHandler();
        }
        super.onCreate();
        // A new empty session on each process start; BaseActivity and BaseFragment read it through
        // getCacheBean.
        this.cacheBean = new AppSession();

        // ImageLoader初始化
        ImageLoaderConfiguration config = ImageLoaderConfiguration
                .createDefault(this);
        ImageLoader.getInstance().init(config);
        // 注册网络变化监听器
        IntentFilter connectivityFilter = new IntentFilter(
                "android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(this.connectivityReceiver, connectivityFilter);
        // 记录启动时的网络状态
        this.setInitRequired(NetworkUtil.isNetworkAvailable(this));
        // Runs last, so screen metrics, appContext and pushManager are unset until onCreate has
        // finished.
        this.initDisplayAndPush();

    }
}
