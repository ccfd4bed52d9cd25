// Stand-in for the Umeng analytics SDK's MobclickAgent (com.umeng.analytics), which no registry
// serves. Written from the app's calls only: it sends nothing anywhere and logs each call.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import com.umeng.analytics.onlineconfig.UmengOnlineConfigureListener;

import java.util.Map;

public class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    public static void onResume(Context context) {
        Log.d(TAG, "resume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.d(TAG, "pause " + context.getClass().getSimpleName());
    }

    public static void onEvent(Context context, String eventId) {
        Log.d(TAG, "event " + eventId);
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> attributes, int value) {
        Log.d(TAG, "event " + eventId + " " + attributes + " value " + value);
    }

    /** The online config's listener (SplashActivity). There is no remote config: it is never called. */
    public static void setOnlineConfigureListener(UmengOnlineConfigureListener listener) {
        Log.d(TAG, "online config listener " + listener);
    }

    /** Asks for the online config; the stand-in has none, so no ad ever arrives. */
    public static void updateOnlineConfig(Context context) {
        Log.d(TAG, "update online config");
    }
}
