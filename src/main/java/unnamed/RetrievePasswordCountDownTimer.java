/*
 * Countdown shown on the retrieval screen's verify button. On each tick the button is unclickable
 * and shows the remaining seconds. At the end it becomes a clickable resend button.
 */
package unnamed;

import android.os.CountDownTimer;

import com.telnovel.tpoxiaozhan.RetrievePasswordActivity;

public class RetrievePasswordCountDownTimer extends CountDownTimer {

	final RetrievePasswordActivity activity;

	public RetrievePasswordCountDownTimer(RetrievePasswordActivity activity, long millisInFuture,
			long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onFinish() {
		RetrievePasswordActivity.getVerifyButton(activity).setText("重发");
		RetrievePasswordActivity.getVerifyButton(activity).setClickable(true);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		RetrievePasswordActivity.getVerifyButton(activity).setClickable(false);
		// Integer division truncates, so 59500 ms left shows 59 seconds.
		RetrievePasswordActivity.getVerifyButton(activity).setText(millisUntilFinished / 1000 + "秒");
	}

}
