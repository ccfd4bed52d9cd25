/*
 * Turns the login reply into a handler message for the activity: code 1 carries the parsed user
 * info, 2 the server's error text, 3 a failed request and 4 a reply that could not be parsed.
 */
package unnamed;

import android.os.Message;
import android.util.Log;

import com.telnovel.json.UserInfoBean;

import org.json.JSONObject;

class LoginResponseCallback implements RequestCallback
{
    final LoginRequestTask task;
    LoginResponseCallback(LoginRequestTask task)
    {
        this.task = task; 
    }
    @Override
    public void requestSuccess(String result) {
        String status;
        Message msg = new Message();
        JSONObject jo;
        Log.d("LoginActivity", "json = " + result);
        try {
            jo = new JSONObject(result);
            status = jo.getString("status");
            // "OK" is matched ignoring case but "ERROR" is not, so a status such as "error" sends
            // no message.
            if ("OK".equalsIgnoreCase(status)) {
                UserInfoBean userInfo = JsonHelper
                        .fromJson(jo.getJSONObject("message").toString(),
                                UserInfoBean.class);
                msg.what = 1;
                msg.obj = userInfo;
                task.activity.handler.sendMessage(msg);
            } else if (status.equals("ERROR")) {
                msg.what = 2;
                msg.obj = jo.getString("message");
                task.activity.handler.sendMessage(msg);
            }
        } catch (Exception e) {
            // Also reached for a missing "status" or "message" field and for a failure inside
            // JsonHelper, since any Exception is caught here.
            Log.e("LoginActivity", "error happen JSONException " + e.toString());
            msg.what=4;
            task.activity.handler.sendMessage(msg);
        }
    }

    @Override
    public void requestError(RequestError error) {
        Log.e("LoginActivity", "e = "+error.toString());
        Message msg = new Message();
        msg.what=3;
        task.activity.handler.sendMessage(msg);
    }
    
}
