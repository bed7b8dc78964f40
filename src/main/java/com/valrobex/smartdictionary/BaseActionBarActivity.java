/*
 * Base for the app's activities that ties each one to a shared finish-all broadcast and starts and
 * stops analytics tracking along with the activity. On creation it reads the installed version
 * name and, until the user has answered once, asks the network engine for the latest version code.
 * onCreate registers the receiver and onDestroy unregisters it, so subclasses that override either
 * must call super. A later closeAllActivities call reaches every instance still registered,
 * including the sender, and each one finishes itself.
 */
package com.valrobex.smartdictionary;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import com.google.analytics.tracking.android.EasyTracker;
import com.valrobex.client.NetworkEngine;
import com.valrobex.util.NotifyDialog;
import com.valrobex.util.StoreUtil;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Extension from ActionBarActivity for common or redundant methods to be used in activities.
 */
public class BaseActionBarActivity extends ActionBarActivity {

    /**
     * Action string used both by the sender in closeAllActivities and by the filter the receiver
     * listens on, so both sides must share this value.
     */
    public static final String FINISH_ALL_ACTIVITIES_ACTIVITY_ACTION = "com.cj.five28go.FINISH_ALL_ACTIVITIES_ACTIVITY_ACTION";

    public static final IntentFilter INTENT_FILTER = createIntentFilter();
    /**
     * Static, so it lasts across activities in the process; it turns true only when the user taps
     * a dialog button, so dismissing the dialog another way lets the next created activity check
     * again.
     */
    public static boolean versionChecked = false;

    private BaseActivityReceiver baseActivityReceiver = new BaseActivityReceiver();

    /**
     * Filled in onCreate from the package info and stays null if the lookup fails; subclasses read
     * it after calling super.onCreate.
     */
    protected String versionName;


    private static IntentFilter createIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(FINISH_ALL_ACTIVITIES_ACTIVITY_ACTION);
        return intentFilter;
    }

    protected void registerBaseActivityReceiver() {
        registerReceiver(baseActivityReceiver, INTENT_FILTER);
    }

    protected void unRegisterBaseActivityReceiver() {
        unregisterReceiver(baseActivityReceiver);
    }

    protected void closeAllActivities() {
        sendBroadcast(new Intent(FINISH_ALL_ACTIVITIES_ACTIVITY_ACTION));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The store is initialised first so subclasses can read settings right after
        // super.onCreate returns.
        StoreUtil.getInstance().init(this);

        registerBaseActivityReceiver();

        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = pInfo.versionName;

            if (!versionChecked) {
                // Sends one asynchronous request per created activity while the flag is false, so
                // several activities opened before any answer can each show a dialog.
                checkNewVersion();
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void checkNewVersion() {

        NetworkEngine.getInstance().getNewVersion(new Callback<Integer>() {
            @Override
            public void success(Integer newVersionCode, Response response) {
                try {
                    PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                    int versionCode = pInfo.versionCode;

                    // Installed code 5 and server code 7 shows the dialog; an equal or higher
                    // installed code shows nothing.
                    if (versionCode < newVersionCode) {
                        final NotifyDialog notifyDialog = new NotifyDialog(BaseActionBarActivity.this);
                        notifyDialog.setTitle("New Version");
                        notifyDialog.setMessage("We are already updated new version " + newVersionCode + ". You can download from Google Play Store.");
                        notifyDialog.setYes("Download");
                        notifyDialog.setNot("Not Now");
                        notifyDialog.setCallbackListener(new NotifyDialog.Callbacks() {
                            @Override
                            public void yes() {

                                versionChecked = true;

                                final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                                // The market URI opens a store app; if no activity can handle it,
                                // the same package id is opened as a web URL instead.
                                try {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                } catch (ActivityNotFoundException anfe) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                }

                            }

                            @Override
                            public void no() {
                                versionChecked = true;
                            }
                        });
                        notifyDialog.setup();
                        notifyDialog.show();
                    }
                } catch (PackageManager.NameNotFoundException ignore) {

                }
            }

            // Network failures are ignored, which leaves the flag false so the next created
            // activity tries again.
            @Override
            public void failure(RetrofitError retrofitError) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        unRegisterBaseActivityReceiver();
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }

    public class BaseActivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the finish-all action closes the activity; the registered filter holds just
            // that action.
            if (intent.getAction().equals(FINISH_ALL_ACTIVITIES_ACTIVITY_ACTION)) {
                finish();
            }
        }
    }

}
