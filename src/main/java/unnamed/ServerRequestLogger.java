/*
 * Request callback that only logs its results. A successful response body is logged at info level
 * and an error at error level, both under the splash activity's tag.
 */
package unnamed;

import android.util.Log;

import com.telnovel.toefltom.SplashActivity;

/**
 * A logger class for requests to the server.
 */
public class ServerRequestLogger implements RequestCallback {

    final SplashActivity activity;

    public ServerRequestLogger(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void requestSuccess(String data) {
        Log.i(SplashActivity.getTag(activity), "json=======2=========>" + data);
    }

    @Override
    public void requestError(RequestError e) {
        Log.e(SplashActivity.getTag(activity), "Error Response: " + e.toString());
    }
}
