// Stand-in for the Weibo SDK's share API, which no registry serves. It plays the Weibo app: it
// is always installed, takes any share request and answers it by starting the sending activity
// again with the answer in the intent (EXTRA_ERR_CODE, 0 = shared); handleWeiboResponse hands
// that answer to the WeiboResponseHandler.
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class WeiboShareApi {

    public static final String EXTRA_ERR_CODE = "weibo_resp_err_code";

    /** The level from which the Weibo app takes a MultiMessageRequest. */
    private static final int API_LEVEL = 10351;

    final Context context;
    final String appKey;

    WeiboShareApi(Context context, String appKey) {
        this.context = context;
        this.appKey = appKey;
    }

    public boolean registerApp() {
        Log.d("WeiboShareApi", "registered " + appKey);
        return true;
    }

    public boolean isInstalled() {
        return true;
    }

    public int getApiLevel() {
        return API_LEVEL;
    }

    public boolean sendRequest(Activity activity, MessageRequest request) {
        return answer(activity, request.transaction);
    }

    public boolean sendMultiRequest(Activity activity, MultiMessageRequest request) {
        return answer(activity, request.transaction);
    }

    private boolean answer(Activity activity, String transaction) {
        Log.d("WeiboShareApi", "request " + transaction + " taken");
        Intent answer = new Intent(activity, activity.getClass());
        answer.putExtra(EXTRA_ERR_CODE, 0);
        activity.startActivity(answer);
        return true;
    }

    public boolean handleWeiboResponse(Intent intent, WeiboResponseHandler handler) {
        if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
            return false;
        }
        WeiboResponse response = new WeiboResponse();
        response.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
        handler.onResponse(response);
        return true;
    }
}
