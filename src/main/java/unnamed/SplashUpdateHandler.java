/*
 * Logs the result of the version check according to the message code. Code 1 means an update is
 * needed, 0 means none is needed, and 2 means the server returned no update information.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.telnovel.toefltom.SplashActivity;

//版本检查结果处理类
public class SplashUpdateHandler extends Handler {

    final SplashActivity activity;

    public SplashUpdateHandler(SplashActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case 0x1:
                Log.d(SplashActivity.getTag(activity), "need update");
                break;
            case 0x0:
                Log.d(SplashActivity.getTag(activity), "no need update");
                //版本一致，不处理
                break;
            case 0x2:
                Log.e(SplashActivity.getTag(activity), "Failed to get server update information");
                //服务器请求无响应，不处理
                break;
            // Other codes are dropped, including the 3 that UpdateCheckCallback sends when it
            // cannot handle a response.
            default:
                break;
        }
    }

}
