/*
 * Handles the reply to the SMS code check during password retrieval. A status of ok, in any letter
 * case, opens the reset-password screen with the entered account as the phone number and then
 * leaves the retrieval screen. Any other status, an empty reply or bad JSON does nothing visible.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.telnovel.tpoxiaozhan.ResetPasswordActivity;
import com.telnovel.tpoxiaozhan.RetrievePasswordActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyCodeCallback implements RequestCallback {

final RetrievePasswordActivity activity;
	
	public VerifyCodeCallback(RetrievePasswordActivity activity) {
		super();
		this.activity = activity;
	}

	// 成功进入下一步
	@Override
	public void requestSuccess(String response) {
		Log.d("RetrievePasswordActivity", "verifyCode success json= " + response);
		if (!TextUtils.isEmpty(response)) {
			try {
				JSONObject json = new JSONObject(response);
				String status = json.getString("status");
				if ("ok".equalsIgnoreCase(status)) {
					// 转入重置密码界面
					Intent intent = new Intent(activity, ResetPasswordActivity.class);
					// The extra carries whatever the account field held, read through the
					// activity.
					intent.putExtra("phonenumber", RetrievePasswordActivity.getAccount(activity));
					activity.startActivity(intent);
					activity.onBackPressed();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void requestError(RequestError reError) {
		Log.e("RetrievePasswordActivity", "requestError e ===> " + reError.toString());
	}

}
