/*
 * Relays avatar download results to the login handler. A failure sends message 14; a success
 * replaces the bean's portrait with the local file path and sends the bean as message 5. Progress
 * is ignored.
 */
package unnamed;

import android.os.Message;
import android.util.Log;

import com.telnovel.json.UserInfoBean;
import com.telnovel.tpoxiaozhan.LoginActivity;

import java.io.File;

class LoginAvatarDownloadCallback extends DownloadCallback{
	
	final LoginAvatarDownloadThread owner;
	private final UserInfoBean bean;

	LoginAvatarDownloadCallback(LoginAvatarDownloadThread loginAvatarDownloadThread,
			UserInfoBean userInfoBean) {
		owner = loginAvatarDownloadThread;
		bean = userInfoBean;
	}

	@Override
	public void onProgress(int progress) {		
	}

	@Override
	public void onError(String error) {
		Log.e("LoginActivity", error);
		Message message = new Message();
		message.what = 14;
		owner.activity.handler.sendMessage(message);
	}

	@Override
	public void onComplete(File file) {
		// Locks on LoginActivity.class, so completions from concurrent downloads build and send
		// their messages one at a time.
		synchronized (LoginActivity.class) {
			Message message = new Message();
			String filepath = file.getAbsolutePath();
			
			bean.setHeadPortrait(filepath);
			
			message.obj = bean;
			message.what = 5;
			
			owner.activity.handler.sendMessage(message);
		}
	}

}
