/*
 * Drives the resend button of ReceiverCodeActivity: each tick keeps it unclickable and shows the
 * whole seconds left, and when the countdown ends it restores the resend label and makes the
 * button clickable again.
 */
package unnamed;

import android.os.CountDownTimer;

import com.telnovel.tpoxiaozhan.ReceiverCodeActivity;

public class ResendCountDownTimer extends CountDownTimer {

	final ReceiverCodeActivity activity;
	public ResendCountDownTimer(ReceiverCodeActivity activity, long millisInFuture,
			long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onFinish() {
		ReceiverCodeActivity.getResendButton(this.activity).setText("重发");
		ReceiverCodeActivity.getResendButton(this.activity).setClickable(true);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		ReceiverCodeActivity.getResendButton(this.activity).setClickable(false);
		// Integer division truncates, so 4,900 ms remaining shows as 4.
		ReceiverCodeActivity.getResendButton(this.activity).setText(
				millisUntilFinished / 1000 + "秒");
	}

}
