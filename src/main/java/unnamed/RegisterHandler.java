/*
 * Shows registration results on RegisterActivity as toasts, using the message codes that
 * RegisterTask and RegisterTaskCallback post.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.telnovel.tpoxiaozhan.RegisterActivity;

/**
 * Message codes: 1 registration success (closes the screen), 2 error with the server's text in
 * obj, 3 and 4 generic failure.
 */
public class RegisterHandler extends Handler {

	final RegisterActivity activity;
	public RegisterHandler(RegisterActivity activity) {
		super();
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
        switch (msg.what) {
        case 1:
        	Log.d("RegisterActivity", "REGISTER_SUCCESS");
        	Toast.makeText(this.activity, "注册成功，请登录。", Toast.LENGTH_SHORT).show();
        	// On success the screen is closed rather than another activity being opened.
        	this.activity.finish();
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
        
        // Reached for every message, known code or not, so the loading layout is always hidden
        // afterwards.
        RegisterActivity.getLoadingLayout(this.activity).setVisibility(View.INVISIBLE);
	}
}
