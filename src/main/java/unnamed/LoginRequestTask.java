/*
 * Sends the username and password as string parameters in one login request, with
 * LoginResponseCallback turning the reply into handler messages for the activity.
 */
package unnamed;

import android.os.Message;

import com.telnovel.tpoxiaozhan.LoginActivity;

public class LoginRequestTask implements Runnable {
    final LoginActivity activity;
    String username;
    String password;

    public LoginRequestTask(LoginActivity activity, String username, String password) {
        this.activity = activity;
        this.username = username;
        this.password = password;
    }

    @Override
    public void run() {
        RequestParams params = new RequestParams();
        params.addStringParam("username", username);
        params.addStringParam("password", password);
        try {
            HttpSender.sendWithParams(activity, "https://quiz.example/users/login", params, new LoginResponseCallback(this));
        } catch (Exception e) {
            // A request that throws before any reply reports code 3, the same code
            // LoginResponseCallback uses for a failed request.
            Message msg = new Message();
            msg.what = 3;
            activity.handler.sendMessage(msg);
            e.printStackTrace();
        }
    }
}
