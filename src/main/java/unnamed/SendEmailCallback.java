/*
 * Turns the send-email response into a message for the activity's handler. Status OK sends code 1
 * with the email in a bundle, and status ERROR sends code 2 with the server message. Parse
 * failures and request errors send code 3, and these codes match the cases RetrievePasswordHandler
 * switches on.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import org.json.JSONObject;

class SendEmailCallback implements RequestCallback {
	
	final SendEmailTask task;
	
	SendEmailCallback(SendEmailTask task) {
		super();
		this.task = task;
	}

	@Override
	public void requestSuccess(String json) {
		// One message is built up front and reused by whichever branch sends it.
		Message msg = new Message();
		Log.d("RetrievePasswordActivity", "json = " + json);
		JSONObject obj;
		try {
			obj = new JSONObject(json);
			String status = obj.getString("status");
			// The status check is case-sensitive, and any other status sends no message at all.
			if (status.equals("OK")) { // 发送成功
				msg.what = 1;
				Bundle bundle = new Bundle();
				bundle.putString("email", task.email);
				msg.setData(bundle);
				task.activity.handler.sendMessage(msg);
			} else if (status.equals("ERROR")) { // 发送不成功
				msg.what = 2;
				msg.obj = obj.getString("message");
				task.activity.handler.sendMessage(msg);
			}
		} catch (Exception e) {
			Log.e("RetrievePasswordActivity",
					"error happen JSONException " + e.toString());
			msg.what = 3;// 发送失败
			task.activity.handler.sendMessage(msg);
		}
	}

	@Override
	public void requestError(RequestError reError) {
		Log.e("RetrievePasswordActivity", "e = " + reError.toString());
		Message msg = new Message();
		msg.what = 3;// 发送失败
		task.activity.handler.sendMessage(msg);
	}

}
