/*
 * Sends an email registration request with the given username, password and name, plus "enable"
 * set to "1" and "type" set to "email"; RegisterEmailCallback handles the reply.
 */
package unnamed;

import android.os.Message;

import com.telnovel.tpoxiaozhan.RegisterEmailActivity;

public class RegisterEmailTask implements Runnable {
	final RegisterEmailActivity activity;
	String username;
	String password;
	String name;

	public RegisterEmailTask(RegisterEmailActivity activity, String username, String password, String name) {
		this.activity = activity;
		this.username = username;
		this.password = password;
		this.name = name;
	}

	@Override
	public void run() {
		RequestParams pars = new RequestParams();
		pars.addStringParam("username", username);
		pars.addStringParam("password", password);
		pars.addStringParam("enable", "1");
		pars.addStringParam("name", name);
		pars.addStringParam("type", "email");
		try {
			HttpSender.sendWithParams(this.activity,
					"https://api.example/users/register", pars,
					new RegisterEmailCallback(this));
		} catch (Exception e) {
			// If sending throws, code 3 is posted to the activity's handler, the same code a
			// failed request produces.
			Message msg = new Message();
			msg.what = 3;
			this.activity.handler.sendMessage(msg);
			e.printStackTrace();
		}
	}
}
