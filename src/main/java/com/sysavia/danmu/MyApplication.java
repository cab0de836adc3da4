/*
 * Sets up process-wide state when the app process starts. onCreate publishes the instance and
 * application context in statics, reads the version name, initialises the NoHttp and Universal
 * Image Loader singletons, and registers a connectivity receiver for the life of the process.
 * These statics are valid only after onCreate has run, so code that reads applicationContext or
 * versionName earlier sees null.
 */
package com.sysavia.danmu;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.sysavia.danmu.receiver.NetBroadcastReceiver;
import com.sysavia.danmu.video_list.video.JCVideoPlayerStandard;
import com.yolanda.nohttp.NoHttp;

/**
 * Holds the app-wide state the screens share and initialises the libraries they assume ready.
 */
public class MyApplication extends Application {

    public static Context applicationContext;
    public static MyApplication instance;
    public static String versionName;
    /**
     * Delay in ms before a list requests its next page, so the load-more footer stays visible.
     */
    public static long mLoadMoreShowTime = 500;
    /**
     * Music stream volume remembered by the video list when sound is switched back on.
     */
    public static int volumeVideoList;
    /**
     * The player the video list is currently playing, or null.
     */
    public JCVideoPlayerStandard VideoPlaying;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        applicationContext = getApplicationContext();
        // getVersionName reads applicationContext, so it must run after the line above assigns it;
        // swapping the two lines would throw a NullPointerException.
        versionName = getVersionName();
        NoHttp.initialize(this);
        // ImageLoader must be initialised once before any screen displays an image, and doing it
        // here covers every screen.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // Connectivity changes go to NetWorkBaseActivity.event.
        registerReceiver(new NetBroadcastReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * @return the installed versionName, or "" if the package info cannot be read
     */
    public static String getVersionName() {
        // Flag 0 asks for no extra package details, because only versionName is read.
        try {
            return applicationContext.getPackageManager()
                    .getPackageInfo(applicationContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
