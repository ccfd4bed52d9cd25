/*
 * Maps the registration reply to handler codes for RegisterActivity: status "OK" sends 1, "ERROR"
 * sends 2 with the server message, a reply that cannot be parsed sends 4, and a failed request
 * sends 3.
 */
package unnamed;

import android.os.Message;
import android.util.Log;

import org.json.JSONObject;

/**
 * 回调
 */
class RegisterTaskCallback implements RequestCallback {
	final RegisterTask task;

	RegisterTaskCallback(RegisterTask task) {
		this.task = task;
	}

	@Override
	public void requestSuccess(String res) {
		Message msg = new Message();
		Log.d("RegisterActivity", "json = " + res);
		try {
			JSONObject json = new JSONObject(res);
			String status = json.getString("status");
	        // The comparison is case-sensitive; any other status posts no message.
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
        // Unlike the parse-failure path, this path does not log the error itself.
        Message msg = new Message();
        msg.what = 3;
        this.task.activity.handler.sendMessage(msg);
	}
	
}
