/*
 * Sends a registration request for RegisterActivity with username, password, name and "enable" set
 * to "1", and no "type" field; RegisterTaskCallback handles the reply.
 */
package unnamed;

import android.os.Message;

import com.telnovel.tpoxiaozhan.RegisterActivity;

public class RegisterTask implements Runnable {

	final RegisterActivity activity;
	String username;
	String password;
	String name;

	public RegisterTask(RegisterActivity activity, String username, String password, String name) {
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
		try {
			HttpSender.sendWithParams(this.activity,
					"https://api.example/users/register", pars,
					new RegisterTaskCallback(this));
		} catch (Exception e) {
			// A send that throws posts code 3 to the activity's handler, the same code a failed
			// request produces.
			Message msg = new Message();
			msg.what = 3;
			this.activity.handler.sendMessage(msg);
			e.printStackTrace();
		}

	}
}
