/*
 * Request callback for PersonalDataPhoneActivity that logs the raw reply and reads its "status"
 * field. For "ERROR" it copies the "message" text into a local Message object. JSON parsing
 * failures, including a missing key, are caught and logged, and transport errors are only logged.
 */
package unnamed;

import android.os.Message;
import android.util.Log;

import com.telnovel.tpoxiaozhan.PersonalDataPhoneActivity;

import org.json.JSONObject;

public class PhoneRequestCallback implements RequestCallback {
    final PersonalDataPhoneActivity activity;

    public PhoneRequestCallback(final PersonalDataPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void requestSuccess(String json) {
        Message msg = new Message();
        String message = null;
        Log.d("PersonalDataActivity", "json = " + json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            String status = jsonObject.getString("status");
            if (status.equals("OK")) {
            } else if (status.equals("ERROR")) {
                message = jsonObject.getString("message");
                msg.obj = message;
            }
        } catch (Exception e) {
            Log.e("PersonalDataActivity", "error happen JSONException " + e.toString());
        }
    }

    @Override
    public void requestError(RequestError error) {
        Log.e("PersonalDataActivity", "requestError e = " + error.toString());
    }
}
