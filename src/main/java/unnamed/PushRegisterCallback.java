/*
 * Receives the outcome of push-service registration. On success the token is logged and handed to
 * the splash activity to report. On failure the token, error code and message are only logged.
 */
package unnamed;

import android.util.Log;

import com.tencent.android.tpush.XGIOperateCallback;
import com.telnovel.toefltom.SplashActivity;

/**
 * A listener for Push registration callback.
 */
public class PushRegisterCallback implements XGIOperateCallback {

    final SplashActivity activity;

    public PushRegisterCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data, int i) {
        Log.w("TPush", "+++ register push sucess. token:" + data);
        // The cast expects the success data to be the token string.
        SplashActivity.reportPushTokenFor(activity, (String) data);
    }

    @Override
    public void onFail(Object data, int errCode, String msg) {
        Log.w("TPush", "+++ register push fail. token:" + data
                + ", errCode:" + errCode + ",msg:" + msg);
    }
}
