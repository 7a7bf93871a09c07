/*
 * Application object holding process-wide state shared by the activities. It keeps the default
 * SharedPreferences and the live MainActivity, NotiActivity and ViewActivity references.
 * MainActivity and NotiActivity set their reference on create and null it on destroy, so those
 * getters return null when no instance is alive. It also stores the latest Packet for NotiActivity
 * to display and a pending-notification count.
 */
package com.ralvovan.OCEAN;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.support.multidex.MultiDex;

public class MainApp extends Application {
    private Packet message = null;
    private int pendingNotificationsCount = 0;

    private SharedPreferences sharedPreferences;
    private ConnectivityManager connectivityManager;

    private MainActivity mainActivity = null;
    private NotiActivity notiActivity = null;
    private ViewActivity viewActivity = null;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install must run in attachBaseContext, before any class from a secondary dex is
        // loaded.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        // getPrefs returns null, and isNetworkAvailable cannot work, until these are set here.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

        super.onCreate();
    }

    public void setMainActivity(MainActivity act) {
        mainActivity = act;
    }

    public MainActivity getMainActivity() {
        return mainActivity;
    }

    public void setNotiActivity(NotiActivity act) {
        notiActivity = act;
    }

    public NotiActivity getNotiActivity() {
        return notiActivity;
    }

    public void setViewActivity(ViewActivity act) {
        viewActivity = act;
    }

    public ViewActivity getViewActivity() {
        return viewActivity;
    }

    public void setMessage(Packet msg) {
        message = msg;
    }

    public Packet getMessage() {
        return message;
    }

    public void setPendingNotificationsCount(int count) {
        pendingNotificationsCount = count;
    }

    public int getPendingNotificationsCount() {
        return pendingNotificationsCount;
    }

    public SharedPreferences getPrefs() {
        return sharedPreferences;
    }

    public boolean isNetworkAvailable() {
        // Returns false when there is no active network; otherwise returns whether that network is
        // connected right now.
        NetworkInfo activeNetworkInfo = this.connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo == null) {
            return false;
        }
        return activeNetworkInfo.isConnected();
    }
}
