/*
 * Runnable that posts the entered email as the username parameter to the send-email endpoint and
 * leaves the reply to SendEmailCallback. If starting the request throws, it sends failure code 3
 * to the activity's handler.
 */
package unnamed;

import android.os.Message;

import com.telnovel.tpoxiaozhan.RetrievePasswordActivity;

public class SendEmailTask implements Runnable {

	final RetrievePasswordActivity activity;
	
	/**
	 * SendEmailCallback reads this field to fill the success bundle.
	 */
	String email;

	public SendEmailTask(RetrievePasswordActivity activity, String e) {
		super();
		this.activity = activity;
		this.email = e;
	}

	@Override
	public void run() {
		RequestParams params = new RequestParams();
		params.addStringParam("username", email);

		try {
			String url = "http://quiz.example/email/send";
			SendEmailCallback callback = new SendEmailCallback(this);
			HttpSender.sendWithParams(activity, url, params, callback);
			
		} catch (Exception e) {
			Message msg = new Message();
			msg.what = 3;// 发送失败
			activity.handler.sendMessage(msg);
			e.printStackTrace();
		}
	}
}
