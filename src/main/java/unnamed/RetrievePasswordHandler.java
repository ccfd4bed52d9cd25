/*
 * Applies the outcome of the reset-email request on the handler's thread. Code 1 shows the
 * reset-email dialog for the address in the message bundle. Code 2 toasts the server message
 * carried in obj, and code 3 toasts a failure.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.telnovel.tpoxiaozhan.RetrievePasswordActivity;

public class RetrievePasswordHandler extends Handler{

	final RetrievePasswordActivity activity;

	public RetrievePasswordHandler(RetrievePasswordActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			Log.d("RetrievePasswordActivity", "SEND_SUCCESS");
			String email = msg.getData().getString("email");
			RetrievePasswordActivity.showResetEmailDialogForActivity(activity, email);
			break;

		case 2:
			Log.d("RetrievePasswordActivity", "SEND_ERROR");
			String json = (String) msg.obj;
			Toast.makeText(activity, json, Toast.LENGTH_SHORT).show();
			break;

		case 3:
			Toast.makeText(activity, "请求失败", Toast.LENGTH_SHORT).show();
		}
		// Runs after every message, including unknown codes, so the loading layout is always
		// hidden.
		RetrievePasswordActivity.getLoadingLayout(activity).setVisibility(View.INVISIBLE);
	}
	
}
