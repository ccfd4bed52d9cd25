/*
 * Runs after the server accepts sending an SMS code and switches the retrieval screen from account
 * entry to code entry. It shows the number in the hint, clears the shared input, shows the verify
 * button and starts a 60-second countdown.
 */
package unnamed;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.telnovel.tpoxiaozhan.RetrievePasswordActivity;

public class SendCodeCallback implements RequestCallback {

	final RetrievePasswordActivity activity;
	private final String phoneNumber;

	// 将验证码发送到短信
	public SendCodeCallback(RetrievePasswordActivity activity, String phone) {
		super();
		this.activity = activity;
		this.phoneNumber = phone;
	}

	@Override
	public void requestSuccess(String response) {
		Toast.makeText(activity, "短信已发送，请注意接收.", Toast.LENGTH_SHORT).show();
		RetrievePasswordActivity.getHintText(activity).setText("已将验证码发送至您的手机" + this.phoneNumber);
		RetrievePasswordActivity.getAccountInput(activity).setText("");
		RetrievePasswordActivity.getAccountInput(activity).setHint("请输入验证码");
		RetrievePasswordActivity.getBannerImage(activity).setVisibility(View.GONE);
		RetrievePasswordActivity.getNextButton(activity).setEnabled(false);
		// PhoneCodeWatcher reads whether this button is visible to decide that the input is a
		// 6-character code.
		RetrievePasswordActivity.getVerifyButton(activity).setVisibility(View.VISIBLE);
		// 60000 ms with 1000 ms ticks gives one update per second.
		new RetrievePasswordCountDownTimer(activity, 60000, 1000).start();
		Log.d("RetrievePasswordActivity", "success");
	}

	@Override
	public void requestError(RequestError reError) {
		Log.e("RetrievePasswordActivity", "requestError e ===> " + reError.toString());
	}

}
