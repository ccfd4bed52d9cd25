/*
 * Handles the server's version check response for the splash screen. A successful body must be
 * JSON with a "message" object holding "version" and "url". Both values are stored on the
 * activity, and the server version is compared with the installed one. The result goes to the
 * activity's handler as code 1 when the server version is newer and 0 otherwise. Any exception
 * during this sends code 3, and a failed request sends code 2.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.telnovel.toefltom.SplashActivity;

import org.json.JSONObject;

/**
 * Callback for a version check request to the server.
 */
public class UpdateCheckCallback implements RequestCallback {

    final SplashActivity activity;

    public UpdateCheckCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void requestSuccess(String data) {
        try {
            String version = AppUtils.getAppVersionName(activity);
            String json = data;
            JSONObject object = null;
            object = new JSONObject(json);
            JSONObject message = object.getJSONObject("message");
            String serverVersion = message.getString("version");
            // The URL and version are stored before the comparison, so they stay set even if the
            // comparison throws.
            SplashActivity.setPendingDownloadUrl(activity, message.getString("url"));
            SplashActivity.setPendingVersion(activity, serverVersion);
            if (SplashActivity.isCheckDone(activity)) {
                Log.d(SplashActivity.getTag(activity), "localVersion=" + version + "*****" +
                        "serverVersion=" + serverVersion + "*****" +
                        "downloadApkUrl=" + SplashActivity.getPendingDownloadUrl(activity) + "*****" +
                        "json=" + json);
            }
            // Versions are compared part by part as integers, so "1.10" counts as newer than "1.9"
            // and "1.2.3" is handled. A non-numeric part throws and takes the error path.
            if (compareVersions(version, serverVersion) < 0) {
                Log.i(SplashActivity.getTag(activity), "版本号不相同 ");
                Message msg = new Message();
                Bundle b = new Bundle();// 存放数据
                msg.setData(b);
                // Only a strictly newer server version gives code 1; an equal or older version
                // takes the else branch.
                msg.what = 1;
                activity.handler.sendMessage(msg);

            } else {
                Log.i(SplashActivity.getTag(activity), "版本号相同");
                Message msg = new Message();
                msg.what = 0;
                // The stored download URL is emptied, so the splash paths later pass an empty URL
                // to openHomeFor.
                SplashActivity.setPendingDownloadUrl(activity, "");
                activity.handler.sendMessage(msg);
            }
        } catch (Exception e) {
            Log.e(SplashActivity.getTag(activity), "error happen =====> " + e.toString());
            Message msg = new Message();
            msg.what = 3;
            activity.handler.sendMessage(msg);
        }
    }

    @Override
    public void requestError(RequestError e) {
        Log.e(SplashActivity.getTag(activity), "Error Response: " + e.toString());
        Message msg = new Message();
        msg.what = 2;
        activity.handler.sendMessage(msg);
    }

    private static int compareVersions(String a, String b) {
        String[] pa = a.trim().split("\\.");
        String[] pb = b.trim().split("\\.");
        int n = Math.max(pa.length, pb.length);
        for (int i = 0; i < n; i++) {
            // A part missing from the shorter version counts as 0. So "2.1" equals "2.1.0", and
            // "2.1" is lower than "2.1.1".
            int x = i < pa.length ? Integer.parseInt(pa[i].trim()) : 0;
            int y = i < pb.length ? Integer.parseInt(pb[i].trim()) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }
}
