/*
 * Converts the email-registration reply into a message code for the activity's handler. Status
 * "OK" sends 1, "ERROR" sends 2 with the server message in obj, a reply that cannot be parsed
 * sends 4, and a failed request sends 3.
 */
package unnamed;

import android.os.Message;
import android.util.Log;

import org.json.JSONObject;

class RegisterEmailCallback implements RequestCallback {
	final RegisterEmailTask task;

	RegisterEmailCallback(RegisterEmailTask task) {
		this.task = task;
	}

	@Override
	public void requestSuccess(String res) {
		Message msg = new Message();
		Log.d("RegisterActivity", "json = " + res);
		try {
			JSONObject json = new JSONObject(res);
			String status = json.getString("status");
	        // The comparison is case-sensitive, and a status other than "OK" or "ERROR" sends no
	        // message at all.
	        if (status.equals("OK")) {
	            msg.what = 1;
	            this.task.activity.handler.sendMessage(msg);
	        } else if (status.equals("ERROR")) {
	            msg.what = 2;
	            msg.obj = json.getString("message");
	            this.task.activity.handler.sendMessage(msg);
	        }
		} catch (Exception e) {
			Log.e("RegisterActivity", "error happen JSONException " + e.toString());
			msg.what = 4;
			this.task.activity.handler.sendMessage(msg);
		}
	}

	@Override
	public void requestError(RequestError e) {
		Log.e("RegisterActivity", "e = " + e.toString());
        Message msg = new Message();
        msg.what = 3;
        this.task.activity.handler.sendMessage(msg);
	}
	
}
