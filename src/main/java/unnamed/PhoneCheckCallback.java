/*
 * Handles the server's reply on whether a phone number is registered during password retrieval. A
 * status of ok, in any letter case, goes on to send an SMS code to that number. Any other status
 * shows a not-registered toast.
 */
package unnamed;

import android.util.Log;
import android.widget.Toast;

import com.telnovel.tpoxiaozhan.RetrievePasswordActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneCheckCallback implements RequestCallback {

	final RetrievePasswordActivity activity;
	private final String phoneNumber;

	// 向服务器验证电话是否已经注册
	public PhoneCheckCallback(RetrievePasswordActivity activity, String phone) {
		super();
		this.activity = activity;
		this.phoneNumber = phone;
	}

	@Override
	public void requestSuccess(String response) {
		try {
			JSONObject json = new JSONObject(response);
			String status = json.getString("status");
			if ("ok".equalsIgnoreCase(status)) { // 电话已经注册，可以用来找回密码
				RetrievePasswordActivity.sendSmsForActivity(activity, phoneNumber);
			} else {
				Toast.makeText(activity, "号码未注册,不能用来找回密码", Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			// Unparseable JSON or a missing status field is only logged, so the user sees no
			// message.
			Log.e("RetrievePasswordActivity", "requestSms JSONException====>" + e.toString());
		}
	}

	@Override
	public void requestError(RequestError reError) {
		Log.e("RetrievePasswordActivity", "verifyPhoneNumber requestError e ===> " + reError.toString());
		Toast.makeText(activity, "服务器异常，请稍后重试", Toast.LENGTH_SHORT).show();
	}

}
