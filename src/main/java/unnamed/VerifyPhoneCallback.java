/*
 * Handles the registration check for a phone number, and both outcomes hide the progress view
 * first. Here a status of ok means the number is already taken, so a toast asks for another. Any
 * other status sends the SMS code and opens the code-entry screen for that number with a slide-in
 * transition.
 */
package unnamed;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.telnovel.tpoxiaozhan.R;
import com.telnovel.tpoxiaozhan.ReceiverCodeActivity;
import com.telnovel.tpoxiaozhan.RegisterPhoneActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyPhoneCallback implements RequestCallback {

	final RegisterPhoneActivity activity;
	private final String phoneNumber;

	public VerifyPhoneCallback(RegisterPhoneActivity activity, String phone) {
        super();
        this.activity = activity;
        this.phoneNumber = phone;
    }

	// 向服务器验证电话是否注册
	@Override
	public void requestSuccess(String response) {
		try {
			// The view is hidden before parsing, so it disappears even when the JSON is invalid.
			RegisterPhoneActivity.getProgressView(activity).setVisibility(View.GONE);
			JSONObject json = new JSONObject(response);
			String status = json.getString("status");
			if ("ok".equalsIgnoreCase(status)) {
				Toast.makeText(activity, "号码已被注册，请更换号码", Toast.LENGTH_SHORT).show();
			} else {
				RegisterPhoneActivity.sendSmsForActivity(activity, phoneNumber);
				Intent intent = new Intent(activity, ReceiverCodeActivity.class);
				intent.putExtra("phonenumber", this.phoneNumber);
				activity.startActivity(intent);
				Log.d("RegisterPhoneActivity", "verify phone number success");
				// This is called right after startActivity so the new screen slides in from the
				// right.
				activity.overridePendingTransition(R.anim.slide_in_from_right,
						R.anim.slide_out_to_left);
			}
		} catch (JSONException e) {
			Log.e("RegisterPhoneActivity", "requestSms JSONException====>" + e.toString());
		}
	}

	@Override
	public void requestError(RequestError reqError) {
		Log.e("RegisterPhoneActivity", "verifyPhoneNumber requestError e ===> " + reqError.toString());
		// Network errors also hide the progress view and show a retry toast.
		RegisterPhoneActivity.getProgressView(activity).setVisibility(View.GONE);
		Toast.makeText(activity, "网络错误，请稍后重试", Toast.LENGTH_SHORT).show();
	}
	
}
