// Stand-in for the XG push SDK's registration (com.tencent.android.tpush), which no registry
// serves. There is no push service behind it: registering makes a device token once, keeps it
// in the app's preferences and hands it to the callback on the main thread.
package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class XGPush {

    public static void register(Context context, final XGIOperateCallback callback) {
        SharedPreferences prefs = context.getSharedPreferences("xg_push", Context.MODE_PRIVATE);
        String stored = prefs.getString("token", null);
        if (stored == null) {
            stored = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("token", stored).commit();
        }
        final String token = stored;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(token, 0);
            }
        });
    }
}
