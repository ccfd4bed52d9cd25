/*
 * Reacts to email-registration result codes: 1 shows a success toast and opens LoginActivity, 2
 * shows the server's message from obj, and 3 or 4 show a generic failure toast.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.telnovel.tpoxiaozhan.LoginActivity;
import com.telnovel.tpoxiaozhan.RegisterEmailActivity;

public class RegisterEmailHandler extends Handler {

	final RegisterEmailActivity activity;
	public RegisterEmailHandler(RegisterEmailActivity activity) {
		super();
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
        switch (msg.what) {
        case 1:
        	Log.d("RegisterActivity", "REGISTER_SUCCESS");
        	Toast.makeText(this.activity, "注册成功，请登录。", Toast.LENGTH_SHORT).show();
			// The login screen is started on top of this one; this activity is not finished here.
			Intent intent = new Intent(this.activity, LoginActivity.class);
			this.activity.startActivity(intent);
            break;
        case 2:
        	Log.d("RegisterActivity", "REGISTER_ERROR");
        	String msgStrin = (String)(msg.obj);
        	Toast.makeText(this.activity, msgStrin, Toast.LENGTH_SHORT).show();
            break;
        case 3:
        case 4:
        	Toast.makeText(this.activity, "注册失败",  Toast.LENGTH_SHORT).show();
        }
        
        // Runs for every code, known or not, so the loading layout is hidden whatever the outcome.
        RegisterEmailActivity.getLoadingLayout(this.activity).setVisibility(View.INVISIBLE);
	}
}
