/*
 * Turns registration result codes into feedback on ReceiverCodeActivity: 1 shows a success toast
 * and closes the screen, 2 shows the text carried in obj, and 3 shows a generic failure toast.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.telnovel.tpoxiaozhan.ReceiverCodeActivity;

public class ReceiverCodeHandler extends Handler {

	final ReceiverCodeActivity activity;
	public ReceiverCodeHandler(ReceiverCodeActivity activity) {
		super();
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
        switch (msg.what) {
        case 1:
        	Log.d("ReceiverCodeActivity", "REGISTER_SUCCESS");
        	Toast.makeText(this.activity, "注册成功，请登录。", Toast.LENGTH_SHORT).show();
        	this.activity.finish();
            break;
        case 2:
        	Log.d("ReceiverCodeActivity", "REGISTER_ERROR");
        	String msgStrin = (String)(msg.obj);
        	Toast.makeText(this.activity, msgStrin, Toast.LENGTH_SHORT).show();
            break;
        case 3:
        	Toast.makeText(this.activity, "注册失败",  Toast.LENGTH_SHORT).show();
        }   
        // Runs after every message, including codes with no case, so the loading layout is always
        // hidden.
        ReceiverCodeActivity.getLoadingLayout(this.activity).setVisibility(View.INVISIBLE);
	}
}
