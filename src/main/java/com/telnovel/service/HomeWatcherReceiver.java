/*
 * Watches system-dialog close broadcasts and reads their reason extra to tell when the user leaves
 * via the home key, the recent-apps view or the assist gesture. In those three cases, and only
 * when running under one specific package name, it flags a pending sync on the application object.
 * A lock reason is only logged, and other reasons or actions do nothing.
 */
package com.telnovel.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.telnovel.tpoxiaozhan.CustomApplication;

public class HomeWatcherReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.i("HomeWatcherReceiver", "onReceive: action: " + action);
        if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            // The reason extra may be absent; the constant-first equals checks below then simply
            // match nothing.
            String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
            Log.i("HomeWatcherReceiver", "reason: " + reason);
            if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason)) {
                Log.i("HomeWatcherReceiver", "homekey");
                // When the running package name differs, this branch only logs and no sync is
                // flagged.
                if ("com.telnovel.toefltom".equals(context.getPackageName())) {
                    CustomApplication.getInstance().setSyncPending(true);
                }
            } else if (SYSTEM_DIALOG_REASON_RECENT_APPS.equals(reason)) {
                Log.i("HomeWatcherReceiver", "long press home key or activity switch");
                if ("com.telnovel.toefltom".equals(context.getPackageName())) {
                    CustomApplication.getInstance().setSyncPending(true);
                }
            } else if (SYSTEM_DIALOG_REASON_LOCK.equals(reason)) {
                Log.i("HomeWatcherReceiver", "lock");
            } else if (SYSTEM_DIALOG_REASON_ASSIST.equals(reason)) {
                Log.i("HomeWatcherReceiver", "assist");
                if ("com.telnovel.toefltom".equals(context.getPackageName())) {
                    CustomApplication.getInstance().setSyncPending(true);
                }
            }
        }
    }

    private static final String SYSTEM_DIALOG_REASON_KEY = "reason";

    private static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";

    private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

    private static final String SYSTEM_DIALOG_REASON_LOCK = "lock";

    private static final String SYSTEM_DIALOG_REASON_ASSIST = "assist";
}
