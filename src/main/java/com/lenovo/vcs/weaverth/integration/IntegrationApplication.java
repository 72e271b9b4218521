/*
 * Sets up each process of the app when it starts: screen metrics and user preferences first, then
 * work chosen by the running process name, then work shared by every process. The process whose
 * name equals the package name registers the feed and relation tabs, initializes the SIP service
 * with its in-call activity and notification, and listens for login-completed and logout
 * broadcasts. The process named with the ":vellalix" suffix readies camera and media instead. The
 * crash handler is installed only when the manifest's domain is not a test or dev one, and the
 * image loader is configured last.
 */
package com.lenovo.vcs.weaverth.integration;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

import com.lenovo.vcs.weaver.enginesdk.service.SipServiceForPhone;
import com.lenovo.vcs.weaver.enginesdk.utility.MediaManager;
import com.lenovo.vcs.weaver.enginesdk.utility.UserPreferences;
import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.cache.CacheCoreContent;
import com.lenovo.vcs.weaverth.contacts.db.ContactsTable;
import com.lenovo.vcs.weaverth.main.TabRegistry;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.misc.MenuProviderManager;
import com.lenovo.vcs.weaverth.util.CallNotificationUtil;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.util.LoginCheckUtil;
import com.lenovo.vcs.weaverth.videostream.common.CameraManager;
import com.lenovo.vcs.weaverth.viewgenerator.FeedViewGenerator;
import com.lenovo.vcs.weaverth.viewgenerator.QyyTab;
import com.lenovo.vctl.weaverth.keymapping.KeyMappingUtil;
import com.lenovo.vctl.weaverth.phone.util.Config;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

/**
 * Application entry point shared by the main process and the ":vellalix" process; onCreate
 * branches on the current process name so each process only sets up what it uses.
 */
public class IntegrationApplication extends YouyueApplication {

    private void initCrashHandler() {
        CrashHandler.getInstance().install(this);
    }

    /**
     * Configures the image loader singleton with four worker threads that take the newest request
     * first. The LRU memory cache is capped at 1024 * 1024 * 20 = 20,971,520 bytes and holds
     * images decoded no larger than 720 by 1280. The disk cache is unbounded, sits in the
     * "weaver/pic" cache directory and uses MD5-hashed file names.
     */
    public static void initImageLoader(Context context) {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPoolSize(4)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .memoryCacheExtraOptions(720, 1280)
                .memoryCache(new LruMemoryCache(1024 * 1024 * 20))
                .memoryCacheSize(1024 * 1024 * 20)
                .diskCache(new UnlimitedDiskCache(StorageUtils.getOwnCacheDirectory(context, "weaver/pic")))
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .writeDebugLogs()
                .build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * Reads the "domain:http" manifest meta-data and answers true when it contains "test" or "dev"
     * anywhere, so any domain string holding "dev" as a substring counts. A missing entry or a
     * failed package lookup gives false.
     */
    private boolean isDevDomain() {
        boolean domainDebugMode = false;
        ApplicationInfo appInfo;
        try {
            appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            // A manifest without meta-data gives no domain, and so no debug mode.
            String domain = appInfo.metaData == null ? null : appInfo.metaData.getString("domain:http");
            if (domain != null && (domain.contains("test") || domain.contains("dev"))) {
                domainDebugMode = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return domainDebugMode;
    }

    /**
     * Finds the running-process entry whose pid matches this process and returns its name. With no
     * match it returns null, which matches neither branch in onCreate.
     */
    public String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    @Override

    public void onCreate() {
        super.onCreate();
        UserPreferences.init(this);
        // The screen's figures, which voice bubbles and the QR viewfinder scale by.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        Config.density = dm.density;
        Config.screenWidth = dm.widthPixels;
        Config.screenHeight = dm.heightPixels;
        CommonUtil.offsetX = dm.density;

        // Initialize on phone process.
        if (getPackageName().equals(getCurrentProcessName(this))) {
            // Register tab generators
            TabRegistry.addTab("tab_feed", new FeedViewGenerator());
            TabRegistry.addTab("tab_relation", new QyyTab());
            // Initialize SipServiceForPhone
            SipServiceForPhone.getInstance().init(
                    this,
                    CommonUtil.generateEngineConfiguration(this),
                    "com.lenovo.vcs.weaverth.videostream.activity.InCallActivity",
                    getPackageName(), null, null, null);
            SipServiceForPhone.getInstance().setInCallNotification(
                    12580, CallNotificationUtil.createInCallNotification(this));

            MenuProviderManager.getInstance().init(YouyueApplication.getAppContext());
            // Opens the screen a visitor asked for once he has signed in.
            IntentFilter loginFilter = new IntentFilter("com.lenovo.vcs.weaverth.logincheck.logincompleted");
            loginFilter.addAction("com.lenovo.vcs.processlogout");
            registerReceiver(new LoginCheckUtil.LoginStatusReceiver(), loginFilter);

        } else if ((getPackageName() + ":vellalix").equals(getCurrentProcessName(this))) {
            // In the ":vellalix" process, MediaManager gets a file descriptor opened on the raw
            // resource aesthete.
            CameraManager.init();
            MediaManager.init(this, getResources().openRawResourceFd(R.raw.aesthete));
        }

        // Runs in every process after the branch above; the service's own static flag limits its
        // setup to the first intent it handles.
        startService(new Intent(getApplicationContext(), PhoneProcessInit.class));
        ContactsTable.manuallyInit();
        KeyMappingUtil.getInstance().registerClass(CacheCoreContent.ContactList.class);

        // The crash handler is only installed outside test/dev domains
        if (!isDevDomain()) {
            // When this is skipped, the default handler that was already in place stays.
            initCrashHandler();
        }

        initImageLoader(getApplicationContext());
    }
}
