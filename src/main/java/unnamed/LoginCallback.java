/*
 * Parses a login response: the JSON status field is read, and for "ERROR" the server text is put
 * in a local Message object; an unparsable body or a missing field is caught and logged.
 */
package unnamed;

import android.os.Message;
import android.util.Log;

import com.telnovel.tpoxiaozhan.LoginActivity;

import org.json.JSONObject;

public class LoginCallback implements RequestCallback {
    final LoginActivity activity;

    public LoginCallback(LoginActivity activity) {
        this.activity = activity;
    }
    @Override
    public void requestSuccess(String result) {
        String flag;
        Message msg = new Message();
        JSONObject jo;
        Log.d("LoginActivity", "json = "+result);
        try {
            jo = new JSONObject(result);
            flag = jo.getString("status");
            // The status match here is case-sensitive, and any value other than "OK" or "ERROR"
            // falls through.
            if (flag.equals("OK")) {
            } else if (flag.equals("ERROR")) {
                msg.obj = jo.getString("message");
            }
        } catch (Exception e) {
            Log.e("LoginActivity", "error happen JSONException "+e.toString());
        }
    }
    @Override
    public void requestError(RequestError error) {
        Log.e("LoginActivity", "requestError e = "+error.toString());
    }

}
