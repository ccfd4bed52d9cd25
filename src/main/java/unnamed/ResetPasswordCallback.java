/*
 * Handles the result of the reset-password request. On success it shows a toast asking the user to
 * log in again and opens the login screen. On error it only logs.
 */
package unnamed;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.telnovel.tpoxiaozhan.LoginActivity;
import com.telnovel.tpoxiaozhan.ResetPasswordActivity;

public class ResetPasswordCallback implements RequestCallback {

	final ResetPasswordActivity activity;

	public ResetPasswordCallback(ResetPasswordActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void requestSuccess(String response) {
		// The response body is not inspected, so any successful reply counts as a completed reset.
		Toast.makeText(activity, "重置成功，请重新登陆", Toast.LENGTH_SHORT).show();
		Intent intent = new Intent(activity, LoginActivity.class);
		activity.startActivity(intent);
		Log.d("ResetPasswordActivity", "success");
	}

	@Override
	public void requestError(RequestError reError) {
		Log.e("ResetPasswordActivity", "requestError e ===> " + reError.toString());
	}

}
