/*
 * Handles the result of requesting a registration SMS. Success shows a sent toast and logs. An
 * error is only logged, so the user gets no message.
 */
package unnamed;

import android.util.Log;
import android.widget.Toast;

import com.telnovel.tpoxiaozhan.RegisterPhoneActivity;

public class SendSmsCallback implements RequestCallback {

	final RegisterPhoneActivity activity;

	public SendSmsCallback(RegisterPhoneActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void requestSuccess(String response) {
		Toast.makeText(activity, "短信已发送，请注意接收.", Toast.LENGTH_SHORT).show();
		Log.d("RegisterPhoneActivity", "requestSms success");
	}

	@Override
	public void requestError(RequestError reError) {
		Log.e("RegisterPhoneActivity", "requestSms requestError e ===> " + reError.toString());
	}

}
