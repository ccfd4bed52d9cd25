/*
 * Handles online configuration delivered to the splash screen. It reads the string stored under
 * the activity's config key and clears the activity's has-config flag. It re-parses the ad
 * configuration only when that string differs from the params the activity already holds.
 */
package unnamed;

import android.util.Log;

import com.umeng.analytics.onlineconfig.UmengOnlineConfigureListener;
import com.telnovel.toefltom.SplashActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Umeng online config listener.
 */
public class SplashConfigListener implements UmengOnlineConfigureListener {

    final SplashActivity activity;

    public SplashConfigListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataReceived(JSONObject data) {
        if (data != null) {
            String params = null;
            try {
                params = data.getString(SplashActivity.getConfigKey(activity));
                SplashActivity.setHasConfig(activity, false);
                if (!params.equals(SplashActivity.getConfigParams(activity))) {
                    SplashActivity.parseAdConfigFor(activity, params);
                }
            } catch (JSONException e) {
                // A missing key ends here and leaves the flag and ad config untouched. The data is
                // logged afterwards in every case, including null.
                e.printStackTrace();
            }

        }
        Log.i("", "data ====>" + data);
    }
}
