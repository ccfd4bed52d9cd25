/*
 * Handles the server reply to a verification-code check for ReceiverCodeActivity. A reply with
 * status "ok" opens PersonalDataPhoneActivity with the entered phone number, any other status
 * shows an error toast, and a failed request shows a network error toast.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.telnovel.tpoxiaozhan.PersonalDataPhoneActivity;
import com.telnovel.tpoxiaozhan.R;
import com.telnovel.tpoxiaozhan.ReceiverCodeActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ReceiverCodeCallback implements RequestCallback {

	final ReceiverCodeActivity activity;
	public ReceiverCodeCallback(ReceiverCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void requestSuccess(String res) {
		Log.d("ReceiverCodeActivity", "verifyCode success json= " + res);
		// An empty or null reply is ignored entirely, so the loading layout stays as it was.
		if (!TextUtils.isEmpty(res)) {
			try {
				// Hidden before parsing, so a reply that is not valid JSON still clears the
				// loading layout.
				ReceiverCodeActivity.getLoadingLayout(this.activity).setVisibility(View.GONE);
				JSONObject json = new JSONObject(res);
				String status = json.getString("status");

				// The comparison ignores case, so "OK" and "ok" both count as success.
				if ("ok".equalsIgnoreCase(status)) {
					Intent intent = new Intent(this.activity,
							PersonalDataPhoneActivity.class);
					intent.putExtra("phonenumber",
							ReceiverCodeActivity.getPhoneNumber(this.activity));
					this.activity.startActivity(intent);
					this.activity.overridePendingTransition(
							R.anim.activity_fade_in, R.anim.activity_fade_out);
				} else {
					Toast.makeText(this.activity, "验证码错误", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void requestError(RequestError e) {
		Log.e("ReceiverCodeActivity", "requestError e ===> " + e.toString());
		// Transport failures also hide the loading layout before asking the user to retry.
		ReceiverCodeActivity.getLoadingLayout(this.activity).setVisibility(View.GONE);
		Toast.makeText(this.activity, "网络错误，请稍后重试", Toast.LENGTH_SHORT).show();
	}
	
}
